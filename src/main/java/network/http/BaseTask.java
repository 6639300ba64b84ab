package network.http;

import java.net.HttpURLConnection;

/** What HttpSender reports: the open connection to read, an empty result, or the failure. */
public interface BaseTask {
    /** Called with the answered connection; the answer must be read here. */
    void onResponse(HttpURLConnection connection);

    /** Called with the bytes of the result (empty when the request could not be encrypted). */
    void onResult(byte[] result);

    void onError(String message, String errorType);
}
