/*
 * Sends a BaseRequest through a RequestExecutor and hands back the response or just its body.
 * execute first picks a network type from NetworkState: 4 for Wi-Fi, 2 for mobile, 1 otherwise. It
 * then calls executeOnce, and on mobile it tries once more with type 3 when the first attempt
 * throws or returns no body bytes. executeOnce checks the request, builds both URLs and, when the
 * request carries no body, form-encodes its params as a UTF-8 body. The two fetch methods unwrap
 * the body and turn any failure other than RequestException into a generic RequestException.
 */
package app.http;

import android.text.TextUtils;

import com.loc.RequestException;

import java.net.Proxy;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP客户端
 */
public final class HttpClient {
    public static HttpClient instance;

    public interface ConnectionFactory {
        URLConnection openConnection();
    }

    /**
     * 单例方式获取HttpClient对象
     */
    public static HttpClient getInstance() {
        if (instance == null) instance = new HttpClient();
        return instance;
    }

    public static byte[] fetchBytes(final BaseRequest request) throws RequestException {
        try {
            // Passes true as the offline flag to the executor, while fetchBytesSafe passes false.
            HttpResponse httpResponse = execute(request, true);
            byte[] result = null;
            if (httpResponse != null) {
                result = httpResponse.body;
            }
            return result;
        } catch (RequestException hrexc) {
            throw hrexc;
        } catch (Throwable e) {
            throw new RequestException("未知的错误");
        }
    }

    public static byte[] fetchBytesSafe(BaseRequest request) throws RequestException {
        try {
            HttpResponse response = execute(request, false);
            byte[] result = null;
            if (response != null) {
                result = response.body;
            }
            return result;
        } catch (RequestException hrexc) {
            throw hrexc;
        } catch (Throwable e) {
            // Unlike fetchBytes, the unexpected failure is reported before being replaced by the
            // generic exception.
            ErrorReporter.report(e, "bm", "msp");
            throw new RequestException("未知的错误");
        }
    }

    public static HttpResponse execute(BaseRequest request, boolean offline) throws RequestException {
        int networkType = 1;
        try {
            if (NetworkState.isWifiAvailable()) {
                networkType = 4;
            } else if (NetworkState.isMobileAvailable()) {
                networkType = 2;
            } else {
                networkType = 1;
            }
        } catch (Throwable e) {
            // If network detection throws, networkType keeps its initial value 1 and the request
            // still goes out.
            ErrorReporter.report(e, "htu", "gt");
        }

        HttpResponse resp = null;
        try {
            resp = executeOnce(request, offline, networkType);
        } catch (RequestException e) {
            // On mobile the first failure is swallowed so the type-3 retry below can run; every
            // other network type rethrows at once.
            if (networkType != 2) throw e;
        }

        // A response with a null or zero-length body counts as failed, so on mobile it triggers
        // the retry.
        if (resp != null && resp.body != null && resp.body.length > 0) {
            return resp;
        }

        // on mobile networks, retry once with network type 3
        if (networkType == 2) {
            try {
                resp = executeOnce(request, offline, 3);
            } catch (RequestException e) {
                throw e;
            }
        }

        // Off mobile this may be null or a response with an empty body; callers then get a null or
        // empty byte array.
        return resp;
    }

    public static HttpResponse executeOnce(
            BaseRequest request,
            boolean offline,
            int networkType
    ) throws RequestException {
        try {

            if (request == null) {
                throw new RequestException("requeust is null");
            }

            if (request.getBaseUrl() == null || "".equals(request.getBaseUrl())) {
                throw new RequestException("request url is empty");
            }

            Proxy proxy = request.proxy == null ? null : request.proxy;
            RequestExecutor executor = new RequestExecutor(
                    request.connectTimeout,
                    request.readTimeout,
                    proxy,
                    offline);

            String baseUrl = request.buildUrl(request.getBaseUrl());
            String reqUrl = request.buildUrl(request.getRequestUrl());

            boolean hasContentType = !TextUtils.isEmpty(request.getContentType());
            String contentType = request.getContentType();
            Map<String, String> headers = request.getHeaders();
            byte[] body = request.getBody();
            // A missing or empty body means the params go out form-encoded instead; if buildQuery
            // yields an empty string, body stays as it was.
            boolean isPostFormData = body == null || body.length == 0;
            if (isPostFormData) {
                String t = RequestExecutor.buildQuery(request.getParams());
                if (!TextUtils.isEmpty(t)) {
                    body = t.getBytes(StandardCharsets.UTF_8);
                }
            }

            return executor.send(
                    baseUrl,
                    reqUrl,
                    hasContentType,
                    contentType,
                    headers,
                    body,
                    networkType
            );
        } catch (RequestException e) {
            throw e;
        } catch (Throwable e) {
            {
                // Unexpected errors are printed, then wrapped so callers only ever see
                // RequestException.
                e.printStackTrace();
            }
            throw new RequestException("未知的错误");
        }
    }
}
