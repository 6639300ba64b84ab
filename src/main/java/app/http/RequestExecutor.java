package app.http;

import android.text.TextUtils;

import com.loc.RequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request of HttpClient over HttpURLConnection: a POST of the body (a GET when there is
 * none) to the base URL, or to the dual-stack URL when the base URL cannot be reached.
 */
public final class RequestExecutor {
    private final int connectTimeout;
    private final int readTimeout;
    private final Proxy proxy;
    /** Set for requests of the offline data; they are sent the same way. */
    public final boolean offline;

    public RequestExecutor(int connectTimeout, int readTimeout, Proxy proxy, boolean offline) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
        this.offline = offline;
    }

    /** The parameters as a URL query (key=value&...); null when there are none. */
    public static String buildQuery(Map<String, String> params) {
        return params == null ? null : QueryEncoder.encode(params);
    }

    /** networkType (1 none, 2 mobile, 3 mobile retry, 4 Wi-Fi) is the caller's; the request does not change with it. */
    public HttpResponse send(String baseUrl, String requestUrl, boolean hasContentType, String contentType,
                             Map<String, String> headers, byte[] body, int networkType) throws RequestException {
        try {
            return sendTo(baseUrl, hasContentType, contentType, headers, body);
        } catch (IOException e) {
            if (TextUtils.isEmpty(requestUrl) || requestUrl.equals(baseUrl)) {
                throw new RequestException("IO error: " + e);
            }
        }
        try {
            return sendTo(requestUrl, hasContentType, contentType, headers, body);
        } catch (IOException e) {
            throw new RequestException("IO error: " + e);
        }
    }

    private HttpResponse sendTo(String url, boolean hasContentType, String contentType,
                                Map<String, String> headers, byte[] body) throws IOException, RequestException {
        URL target = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? target.openConnection() : target.openConnection(proxy));
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (hasContentType) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (body != null && body.length > 0) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new RequestException("HTTP status " + code);
            }
            HttpResponse response = new HttpResponse();
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                response.body = bytes.toByteArray();
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
