/*
 * Sends one POST built from the request's URL and headers, choosing HttpsURLConnection or
 * HttpURLConnection by the URL's scheme and running the same steps in both branches. With
 * encryptType set, the map becomes gzip JSON encrypted under a fresh random key and IV. That
 * random key is itself encrypted with a key taken from dataKey and sent in the Data-Key header.
 * Otherwise the map is sent form-encoded. Results return through the BaseTask: onResponse with the
 * live connection, onResult with an empty array when the key could not be encrypted, or onError
 * for any exception.
 */
package network.http;

import android.content.Context;

import com.chuanglan.shanyan_sdk.d.f_2;

import app.core.common.base.lang.util.StringUtils;
import app.privacy.PrivacyConfig;
import app.privacy.Preconditions;
import app.auth.sdk.util.PrefUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a form-encoded request or an encrypted gzip JSON request.
 */
public class HttpSender extends HttpRequest {

    public HttpSender(String url, Context context) {
        super(url, context);
    }

    /**
     * dataKey is read only on the encrypted path and then needs at least one character: its first
     * character is sent as is, and the rest is decoded into the key that encrypts the random key.
     * A null encryptType fails unboxing before the try, so that exception reaches the caller
     * rather than onError.
     */
    public void send(Map<String, String> data, BaseTask callback, Boolean encryptType, String dataKey) {
        f_2 method = f_2.POST;
        // The saved initTimeOut is in seconds, defaults to 4 when none is stored, and only drives
        // the form path.
        int timeout = PrefUtils.getInt(context, "initTimeOut", 4);
        int connecTimeout;
        int readTimeout;
        // The encrypted path ignores the saved setting and uses fixed limits of 5 s to connect and
        // 25 s to read.
        if (encryptType) {
            connecTimeout = 5 * 1000;
            readTimeout = 25 * 1000;
        } else {
            // The margin is subtracted from the total and the rest is split evenly between connect
            // and read; for example, 4 s with a margin of m ms gives (4000 - m) / 2 ms each.
            connecTimeout = Math.round((timeout * 1000 - PrivacyConfig.timeoutMargin) / 2);
            readTimeout = connecTimeout;
        }
        if (url.startsWith("https")) {
            HttpsURLConnection conn = null;
            OutputStream out = null;
            try {
                URL uri = new URL(url);
                conn = (HttpsURLConnection) uri.openConnection();
                conn.setConnectTimeout(connecTimeout);
                conn.setReadTimeout(readTimeout);
                // Caller headers are applied first, so the fixed Content-Type, Content-Encoding
                // and other properties set below replace any caller value of the same name.
                applyHeaders(conn);
                if (method == f_2.GET) {
                    conn.setRequestMethod("GET");
                } else {
                    if (encryptType) {
                        conn.setRequestMethod("POST");
                        byte[] body = gzipJsonBody(data);
                        String key = StringUtils.randomKey();
                        // The random key string is split at index 16: the first 16 characters are
                        // the key and the rest the IV, so a 32-character string gives two
                        // 16-character parts.
                        String keyStr = key.substring(0, 16);
                        String ivStr = key.substring(16);
                        String keyBody = dataKey.substring(1);
                        String keyPrefix = dataKey.substring(0, 1);
                        // Only the random key is encrypted with the key decoded from dataKey; the
                        // body itself is encrypted with the random key and IV.
                        String encryptedKey = Preconditions.encrypt(key.getBytes(), Preconditions.decodeKey(keyBody));
                        byte[] encrypted = StringUtils.encrypt(body, keyStr, ivStr);
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Content-Encoding", "gzip");
                        // The header carries the unencrypted first character of dataKey followed
                        // by the encrypted random key.
                        conn.setRequestProperty("Data-Key", keyPrefix + encryptedKey);
                        conn.setRequestProperty("sdkVersion", "2.3.3.7");
                        // without an encrypted key the body is not sent
                        if (StringUtils.isEmpty(encryptedKey)) {
                            // This return still runs the finally block, so the connection is
                            // disconnected even though no body was written.
                            callback.onResult(new byte[0]);
                            return;
                        }
                        // All request properties must be set before the output stream is opened,
                        // because opening it starts the request and later property changes are
                        // refused.
                        out = conn.getOutputStream();
                        out.write(encrypted);

                    } else {
                        conn.setRequestMethod("POST");
                        byte[] body = formEncode(data);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // Content-Length is the length of the encoded byte array written just
                        // below.
                        conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                        out = conn.getOutputStream();
                        out.write(body);
                    }
                }

                // onResponse runs before the finally block disconnects, so the callback must read
                // the response within this call.
                callback.onResponse(conn);
            } catch (Exception e) {
                // Any exception, from a malformed URL to a timeout or a null dataKey, is reported
                // as its text and simple class name rather than thrown.
                callback.onError(e.toString(), e.getClass().getSimpleName());
            } finally {
                // Cleanup runs on every exit: the connection is disconnected first, then the
                // output stream is flushed and closed, and errors in either step are only printed.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Plain HTTP repeats the HTTPS steps line for line on an HttpURLConnection, so a
            // change to one branch must be made in the other as well.
            HttpURLConnection conn = null;
            OutputStream out = null;
            try {
                URL uri = new URL(url);
                conn = (HttpURLConnection) uri.openConnection();

                conn.setConnectTimeout(connecTimeout);
                conn.setReadTimeout(readTimeout);

                applyHeaders(conn);

                if (method == f_2.GET) {
                    conn.setRequestMethod("GET");
                } else {
                    if (encryptType) {
                        conn.setRequestMethod("POST");
                        byte[] body = gzipJsonBody(data);
                        String key = StringUtils.randomKey();
                        String keyStr = key.substring(0, 16);
                        String ivStr = key.substring(16);
                        String keyBody = dataKey.substring(1);
                        String keyPrefix = dataKey.substring(0, 1);
                        String encryptedKey = Preconditions.encrypt(key.getBytes(), Preconditions.decodeKey(keyBody));
                        byte[] encrypted = StringUtils.encrypt(body, keyStr, ivStr);
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Content-Encoding", "gzip");
                        conn.setRequestProperty("Data-Key", keyPrefix + encryptedKey);
                        conn.setRequestProperty("sdkVersion", "2.3.3.7");
                        // without an encrypted key the body is not sent
                        if (StringUtils.isEmpty(encryptedKey)) {
                            callback.onResult(new byte[0]);
                            return;
                        }
                        out = conn.getOutputStream();
                        out.write(encrypted);
                    } else {
                        conn.setRequestMethod("POST");
                        byte[] body = formEncode(data);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        conn.setRequestProperty("Content-Length", Integer.toString(body.length));
                        out = conn.getOutputStream();
                        out.write(body);
                    }
                }

                callback.onResponse(conn);
            } catch (Exception e) {
                callback.onError(e.toString(), e.getClass().getSimpleName());
            } finally {
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
