/*
 * Builds three shared OkHttp clients once, in static initialization, when the class is first
 * loaded. client and noRetryClient have 20-second timeouts, the logging and header interceptors,
 * the connection listener and a certificate pinner, and differ only in retrying on connection
 * failure. trustAllClient pairs AcceptAllTrustManager with AcceptAllHostnameVerifier, which both
 * defer to platform defaults, and has no interceptors or pinner. The same listener and interceptor
 * objects serve every client that uses them.
 */
package app.network.api;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.core.config.env.Environment;


import app.net.intercept.LoggingInterceptor;
import app.net.intercept.DelegatingInterceptor;
import app.network.api.listener.ConnectionListener;

public class HttpClients {
    public static final ConnectionListener connectionListener = new ConnectionListener();
    public static final LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
    public static final DelegatingInterceptor headerInterceptor = new DelegatingInterceptor();
    public static final OkHttpClient client;
    public static final OkHttpClient noRetryClient;
    public static final OkHttpClient trustAllClient;

    /**
     * Called by AcceptAllHostnameVerifier and returns the verdict of the default
     * HttpsURLConnection verifier for this host and session.
     */
    public static boolean verifyHostname(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    static {
        ArrayList list = new ArrayList<>();
        // Starts as an empty pinner, which OkHttp treats as no pinning, and is replaced only in
        // the branch below.
        CertificatePinner pinner = new CertificatePinner.Builder().build();
        // certificate pins are only applied in the production environment
        if ("prod".equals(Environment.current)) {
            // Three alternative SHA-256 pins for one host: a connection to that host passes if any
            // certificate in its chain matches at least one pin.
            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            pinnerBuilder.add("api.service.example", "sha256/VmLvhSsvRp46xBmEplStIhpNZKu3DLN6/FUZxtefLN4=");
            pinnerBuilder.add("api.service.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
            pinnerBuilder.add("api.service.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
            pinner = pinnerBuilder.build();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order added, so the logger sees each request before
        // the header interceptor runs.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(headerInterceptor);
        // Lets OkHttp retry after connectivity failures such as a stale pooled connection.
        builder.retryOnConnectionFailure(true);
        builder.certificatePinner(pinner);
        builder.eventListener(connectionListener);
        client = builder.build();

        ArrayList list2 = new ArrayList<>();
        CertificatePinner pinner2 = new CertificatePinner.Builder().build();
        if ("prod".equals(Environment.current)) {
            CertificatePinner.Builder pinnerBuilder2 = new CertificatePinner.Builder();
            pinnerBuilder2.add("api.service.example", "sha256/VmLvhSsvRp46xBmEplStIhpNZKu3DLN6/FUZxtefLN4=");
            pinnerBuilder2.add("api.service.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
            pinnerBuilder2.add("api.service.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
            pinner2 = pinnerBuilder2.build();
        }
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
        builder2.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        builder2.readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder2.writeTimeout(20000L, TimeUnit.MILLISECONDS);
        builder2.addInterceptor(loggingInterceptor);
        builder2.addInterceptor(headerInterceptor);
        // Disabled here, so a failed connection reaches the caller instead of being retried.
        builder2.retryOnConnectionFailure(false);
        builder2.certificatePinner(pinner2);
        builder2.eventListener(connectionListener);
        noRetryClient = builder2.build();

        // client that checks certificates and host names against the platform defaults; falls back to a default client on failure
        OkHttpClient trustAll;
        try {
            final AcceptAllTrustManager acceptAllTrustManager = new AcceptAllTrustManager();
            final TrustManager[] trustAllCerts = new TrustManager[]{acceptAllTrustManager};
            final SSLContext trustAllSslContext = SSLContext.getInstance("SSL");
            // Null key managers let the installed providers supply the default, while the single
            // trust manager decides server certificate trust.
            trustAllSslContext.init(null, trustAllCerts, new SecureRandom());
            final SSLSocketFactory trustAllSslSocketFactory = trustAllSslContext.getSocketFactory();
            OkHttpClient.Builder builder3 = new OkHttpClient.Builder();
            builder3.connectTimeout(20000L, TimeUnit.MILLISECONDS);
            builder3.readTimeout(20000L, TimeUnit.MILLISECONDS);
            builder3.writeTimeout(20000L, TimeUnit.MILLISECONDS);
            builder3.retryOnConnectionFailure(true);
            // OkHttp takes the trust manager alongside the socket factory so it can clean
            // certificate chains consistently with the SSL context.
            builder3.sslSocketFactory(trustAllSslSocketFactory, acceptAllTrustManager);
            builder3.hostnameVerifier(AcceptAllHostnameVerifier.INSTANCE);
            builder3.eventListener(connectionListener);
            trustAll = builder3.build();
        }
        catch (Throwable t) {
            // Failures such as IllegalStateException from AcceptAllTrustManager or an unavailable
            // SSL algorithm are caught, so static initialization still completes and
            // trustAllClient is set to a plain default client.
            t.printStackTrace();
            OkHttpClient.Builder fallbackBuilder = new OkHttpClient.Builder();
            trustAll = fallbackBuilder.build();
        }
        trustAllClient = trustAll;
    }
}
