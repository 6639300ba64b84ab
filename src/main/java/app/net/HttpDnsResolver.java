/*
 * An OkHttp Dns that resolves hosts through the HTTPDNS service configured in the constructor,
 * using HTTPS, re-resolving after network changes and pre-resolving a fixed host list. When an
 * HTTP proxy is set, the degradation filter hands resolution back to the system. lookup uses the
 * service's cached IP when it has one and otherwise falls back to Dns.SYSTEM.
 */
package app.net;

import android.text.TextUtils;

import okhttp3.Dns;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.obvovik.base.AppConfig;

import core.common.DevModeConfig;

import app.util.ViewUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDnsResolver implements Dns {

    public static final Dns fallbackResolver = Dns.SYSTEM;

    /**
     * Resolved ahead of time so early lookups for these hosts can hit the cache.
     */
    public ArrayList<String> preResolveHosts = new ArrayList<>(Arrays.asList("host-one.example", "host-two.example",
            "host-three.example", "host-four.example"));

    public final HttpDnsService httpDnsService;

    public HttpDnsResolver() {
        HttpDnsService service = HttpDns.getService(ViewUtils.getAppContext(), AppConfig.aliyunHttpDnsAccountId());

        service.setHTTPSRequestEnabled(true);

        service.setPreResolveAfterNetworkChanged(true);

        service.setLogEnabled(DevModeConfig.inDevMode);
        // degrade to the system resolver when an HTTP proxy is set
        service.setDegradationFilter(s -> {
            String proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes −1, so degradation needs both a proxy host and a port. A
            // non-numeric port makes parseInt throw.
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            return proxyHost != null && proxyPort != -1;
        });

        service.setPreResolveHosts(preResolveHosts);

        this.httpDnsService = service;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        final HttpDnsService httpdns = httpDnsService;
        if (httpdns != null) {
            // The async call can return an empty string when no result is cached yet, and that
            // case falls through to the system resolver.
            String ip = httpdns.getIpByHostAsync(host);
            if (!TextUtils.isEmpty(ip)) {
                // Given an IP literal, getAllByName parses it into a single address without
                // another DNS query.
                final InetAddress[] addresses = InetAddress.getAllByName(ip);
                return Arrays.asList(addresses);
            }
        }
        return fallbackResolver.lookup(host);
    }
}
