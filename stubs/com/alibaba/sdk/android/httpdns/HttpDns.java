// Stand-in for Aliyun HTTPDNS (com.alibaba.sdk.android.httpdns), which is not served: names are resolved
// through the system resolver. (The repo's com.alibaba.sdk.android.httpdns.session is project code.)
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** One service per account id. */
public final class HttpDns {
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    private HttpDns() {
    }

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        return services.computeIfAbsent(accountId == null ? "" : accountId, k -> new SystemResolverService());
    }

    private static final class SystemResolverService implements HttpDnsService {
        private volatile DegradationFilter filter;
        private volatile ArrayList<String> preResolveHosts = new ArrayList<>();

        @Override public void setHTTPSRequestEnabled(boolean enabled) {}
        @Override public void setPreResolveAfterNetworkChanged(boolean enabled) {}
        @Override public void setLogEnabled(boolean enabled) {}

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
            this.filter = filter;
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
            this.preResolveHosts = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
        }

        @Override
        public String getIpByHostAsync(String host) {
            if (host == null || host.isEmpty()) return null;
            DegradationFilter f = filter;
            if (f != null && f.shouldDegradeHttpDNS(host)) return null;
            try {
                return InetAddress.getByName(host).getHostAddress();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
