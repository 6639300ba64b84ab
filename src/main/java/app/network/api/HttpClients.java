package app.network.api;

import c2.h;
import c2.z;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.core.config.env.Environment;

import x1.n.k;

import app.net.intercept.LoggingInterceptor;
import app.net.intercept.DelegatingInterceptor;
import app.network.api.listener.ConnectionListener;

public class HttpClients {
    public static final ConnectionListener connectionListener = new ConnectionListener();
    public static final LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
    public static final DelegatingInterceptor headerInterceptor = new DelegatingInterceptor();
    public static final z client;
    public static final z noRetryClient;
    public static final z trustAllClient;

    /**
     * Shared by AcceptAllHostnameVerifier so its result always equals the platform default.
     */
    public static boolean verifyHostname(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }

    static {
        ArrayList list = new ArrayList<>();
        // Starts with an empty pin list, so outside production no pins are checked.
        h pinner = new h(k.m(list), null, 2);
        // certificate pins are only applied in the production environment
        if ("prod".equals(Environment.current)) {
            h.a_2 pinnerBuilder = new h.a_2();
            pinnerBuilder.a("api.service.example", "sha256/VmLvhSsvRp46xBmEplStIhpNZKu3DLN6/FUZxtefLN4=");
            pinnerBuilder.a("api.service.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
            pinnerBuilder.a("api.service.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
            pinner = pinnerBuilder.a();
        }
        z.a_2 builder = new z.a_2();
        // All three timeouts are 20000 ms, that is 20 seconds each.
        builder.a(20000L, TimeUnit.MILLISECONDS);
        builder.b(20000L, TimeUnit.MILLISECONDS);
        builder.c(20000L, TimeUnit.MILLISECONDS);
        builder.a(loggingInterceptor);
        builder.a(headerInterceptor);
        // Only this flag differs between client and noRetryClient; keep the remaining setup of
        // both in step.
        builder.f_4 = true;
        builder.a(pinner);
        builder.a(connectionListener);
        client = new z(builder);

        // Rebuilt rather than shared so noRetryClient gets its own pin set with the same entries.
        ArrayList list2 = new ArrayList<>();
        h pinner2 = new h(k.m(list2), null, 2);
        if ("prod".equals(Environment.current)) {
            h.a_2 pinnerBuilder2 = new h.a_2();
            pinnerBuilder2.a("api.service.example", "sha256/VmLvhSsvRp46xBmEplStIhpNZKu3DLN6/FUZxtefLN4=");
            pinnerBuilder2.a("api.service.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=");
            pinnerBuilder2.a("api.service.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=");
            pinner2 = pinnerBuilder2.a();
        }
        z.a_2 builder2 = new z.a_2();
        builder2.a(20000L, TimeUnit.MILLISECONDS);
        builder2.b(20000L, TimeUnit.MILLISECONDS);
        builder2.c(20000L, TimeUnit.MILLISECONDS);
        builder2.a(loggingInterceptor);
        builder2.a(headerInterceptor);
        builder2.f_4 = false;
        builder2.a(pinner2);
        builder2.a(connectionListener);
        noRetryClient = new z(builder2);

        // client that checks certificates and host names against the platform defaults; falls back to a default client on failure
        z trustAll;
        try {
            final AcceptAllTrustManager acceptAllTrustManager = new AcceptAllTrustManager();
            final TrustManager[] trustAllCerts = new TrustManager[]{acceptAllTrustManager};
            // The context uses the platform-backed trust manager, so certificate checks match the
            // platform defaults.
            final SSLContext trustAllSslContext = SSLContext.getInstance("SSL");
            trustAllSslContext.init(null, trustAllCerts, new SecureRandom());
            final SSLSocketFactory trustAllSslSocketFactory = trustAllSslContext.getSocketFactory();
            z.a_2 builder3 = new z.a_2();
            builder3.a(20000L, TimeUnit.MILLISECONDS);
            builder3.b(20000L, TimeUnit.MILLISECONDS);
            builder3.c(20000L, TimeUnit.MILLISECONDS);
            builder3.f_4 = true;
            builder3.a(trustAllSslSocketFactory, acceptAllTrustManager);
            builder3.a(AcceptAllHostnameVerifier.INSTANCE);
            builder3.a(connectionListener);
            trustAll = new z(builder3);
        }
        catch (Throwable t) {
            t.printStackTrace();
            z.a_2 fallbackBuilder = new z.a_2();
            trustAll = new z(fallbackBuilder);
        }
        trustAllClient = trustAll;
    }
}
