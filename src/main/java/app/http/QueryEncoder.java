package app.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a URL query string from request parameters: each pair as key=value, both URL-encoded as
 * UTF-8, joined by '&'. Null keys are skipped; a null value is encoded as an empty string.
 */
public final class QueryEncoder {

    private QueryEncoder() {
    }

    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(utf8(entry.getKey())).append('=').append(utf8(value));
        }
        return sb.toString();
    }

    private static String utf8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
