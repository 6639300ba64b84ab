/*
 * Singleton hostname verifier that hands each check to HttpClients.verifyHostname, so the
 * platform's default HttpsURLConnection verifier decides.
 */
package app.network.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    public static final AcceptAllHostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

    private AcceptAllHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpClients.verifyHostname(hostname, session);
    }
}
