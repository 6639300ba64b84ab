/*
 * Abstract HTTP request: subclasses supply the headers, params, URLs and body, while the base
 * class provides 20000 for both timeouts, no proxy and an empty content type.
 */
package app.http;

import java.net.Proxy;
import java.util.Map;

public abstract class BaseRequest {
    public int connectTimeout = 20000;
    public int readTimeout = 20000;
    public Proxy proxy = null;

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    public abstract String getBaseUrl();

    public abstract String getRequestUrl();

    public abstract byte[] getBody();

    public String getContentType() {
        return "";
    }

    public final String buildUrl(String base) {
        String result = base;
        byte[] payload = this.getBody();
        // Params become a query string only when the body is non-empty. A null or empty body, or
        // null params, returns base unchanged.
        if (payload != null && payload.length != 0) {
            Map<String, String> params = this.getParams();
            if (params != null) {
                String encoded = QueryEncoder.encode(params);
                result = new StringBuffer().append(base).append("?").append(encoded).toString();
            }
        }
        return result;
    }
}
