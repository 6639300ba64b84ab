/*
 * Holds a target URL, the caller's context and a header map, plus the body encoders and header
 * copying that a sending subclass combines into one request. Callers fill headers before sending,
 * and applyHeaders copies every entry onto the connection. A form body is URL-encoded key=value
 * pairs joined by '&'. The JSON body is the map as a JSON object compressed with gzip. Both
 * encoders return an empty array for a null map.
 */
package network.http;

import android.content.Context;

import app.core.common.base.lang.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpRequest {

    public Context context;
    public String url = null;
    /**
     * Filled by callers before a send; each entry becomes a request property, and a later
     * setRequestProperty with the same key replaces it.
     */
    public Map<String, String> headers = null;

    public HttpRequest(String url, Context context) {
        this.url = url;
        this.context = context;
        this.headers = new HashMap<>();
    }

    /**
     * Compresses the map as UTF-8 JSON; if writing fails part way, the caller gets whatever bytes
     * reached the stream before the failure.
     */
    public final byte[] gzipJsonBody(Map<String, String> data) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = null;
        byte[] compressed = null;
        if (data == null) {
            return new byte[0];
        }
        String json = new JSONObject(data).toString();
        if (!StringUtils.isEmpty(json)) {
            try {
                out = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(out);
                gzip.write(json.getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the gzip stream must come before toByteArray, because close writes the
                // final compressed block and trailer into out.
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                compressed = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return compressed;
    }

    public final void applyHeaders(HttpsURLConnection request) {
        for (Map.Entry<String, String> kv : headers.entrySet()) {
            request.setRequestProperty(kv.getKey(), kv.getValue());
        }
    }

    /**
     * Pairs follow the map's iteration order, with each key and value encoded separately; for
     * example, a LinkedHashMap {a=1, b=x y} gives a=1&b=x+y.
     */
    public final byte[] formEncode(Map<String, String> data) throws UnsupportedEncodingException {
        if (data == null) {
            return new byte[0];
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> kv : data.entrySet()) {
            sb.append(URLEncoder.encode(kv.getKey(), "utf-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(kv.getValue(), "utf-8"));
            sb.append("&");
        }
        // Drops the trailing '&' left by the loop; an empty map yields an empty string and so an
        // empty array.
        String str = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
        return str.getBytes("utf-8");
    }

    /**
     * Same copying as the HTTPS overload; an HttpsURLConnection argument selects the other
     * overload because it is the more specific type.
     */
    public final void applyHeaders(HttpURLConnection request) {
        for (Map.Entry<String, String> kv : headers.entrySet()) {
            request.setRequestProperty(kv.getKey(), kv.getValue());
        }
    }
}
