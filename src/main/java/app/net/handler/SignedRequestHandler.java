package app.net.handler;

import com.obvovik.base.AppConfig;

import app.core.ToastHelper;
import app.display.DisplayConfig;
import app.net2.NetworkHelper;
import app.network.api.ApiClient;
import app.request.AuthErrorHandler;
import app.request.Request;
import app.request.RequestHandler;
import app.threading.CancellableTask;
import app.ui.common.UserSession;
import app.user.token.TokenState;

import in.srain.cube.request.CustomNetworkException;
import in.srain.cube.request.FailData;
import in.srain.cube.request.RequestData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs each request with SHA-1 over sorted parameters plus the session secret and routes results
 * to the request's callbacks.
 */
public abstract class SignedRequestHandler<OriginDataType> implements RequestHandler<OriginDataType> {
    @Override
    public <T> void send(Request<T,OriginDataType> r) {
        // Always throws; requests must go through enqueue.
        throw new RuntimeException("Don't use send(), use enqueue instead.");
    }

    @Override
    public <T> void signRequest(Request<T,OriginDataType> request) {
        String appKey = AppConfig.appKey();
        String method = request.getRequestData().getMethod();
        String mUrl = request.getRequestData().mUrl;
        Map<String, Object> mGetParam = request.getRequestData().getQueryData();
        Map<String, Object> mPostParam = request.getRequestData().getPostData();
        String secretKey = UserSession.instance.loginState.secretKey;
        // TreeMap sorts keys, so the signed string doesn't depend on insertion order; post values
        // overwrite query values, and both overwrite api, appKey and method on equal keys.
        TreeMap<String, Object> paramMap = new TreeMap<>();
        paramMap.put("api", mUrl);
        paramMap.put("appKey", appKey);
        paramMap.put("method", method);
        if (mGetParam != null && !mGetParam.isEmpty()) {
            paramMap.putAll(mGetParam);
        }
        if (mPostParam != null && !mPostParam.isEmpty()) {
            paramMap.putAll(mPostParam);
        }
        // token and sign are dropped so they never feed the signature.
        paramMap.remove("token");
        paramMap.remove("sign");

        String str = RequestData.buildQueryString(paramMap, mUrl, false);
        String sign;
        StringBuilder sb;

        try {
            // A null secretKey is appended as the text "null".
            String urlString = str + secretKey;
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = urlString.getBytes(StandardCharsets.UTF_8);
            md.update(bytes, 0, bytes.length);

            byte[] hashBytes = md.digest();
            sb = new StringBuilder();

            // lowercase hex, high nibble first
            for (byte hashByte : hashBytes) {
                // Example: byte 0x3A gives nibbles 3 then 10, appended as "3a"; SHA-1's 20 bytes
                // make 40 characters.
                int nibble = hashByte >>> 4 & 0xf;
                int i = 0;

                while (true) {
                    char c = (char) ((nibble < 0 || nibble > 9) ? (nibble - 10 + 'a') : (nibble + '0'));

                    sb.append(c);

                    nibble = hashByte & 0xf;
                    // The second pass, where i is 1, writes the low nibble and then stops.
                    if (i++ >= 1) {
                        break;
                    }
                }
            }
            sign = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If hashing fails, the literal "default" is sent as the sign.
            sign = "default";
        }

        // The sign always goes into the query, even for post requests.
        request.getRequestData().addQueryData("sign", sign);

        if (!UserSession.instance.isLoggedIn()) {
            UserSession userSession = UserSession.instance;
            String userId = userSession.userId;
            TokenState loginState = userSession.loginState;
        }
    }

    @Override
    public <T> T execute(Request<T,OriginDataType> request) throws Throwable {
        ApiClient apiClient = ApiClient.getInstance();
        // The result is returned at once; when posted to the main thread, the callbacks may run
        // after the caller already has it.
        T result = (T) ApiClient.execute(request, apiClient.buildRequest(request), this);
        if (request.isPostToMainThread()) {
            CancellableTask.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SignedRequestHandler.this.handleResult(result, request);
                }
            });
        } else {
            handleResult(result, request);
        }
        return result;
    }

    public final <T> T handleResult(T t, Request<T,OriginDataType> request) {
        // A null result or any fail data counts as failure, and fail data wins over a non-null
        // result.
        if (t == null || request.getFailData() != null) {
            // The request hands the failure to this sender's onFailure itself (SimpleRequest), once.
            request.onRequestFail(null, request.getFailData());
        } else {
            request.onRequestSuccess(t);
        }
        return t;
    }

    @Override
    public  <T> void onFailure(Request<T,OriginDataType> request, Object o, FailData failData) {
        NetworkHelper.getInstance();
        Exception exception = failData.getException();
        String message = exception.getMessage();
        RequestData requestData = request.getRequestData();
        if (DisplayConfig.debugMode) {
            ToastHelper.getInstance().showToast("message only for dev: " + failData.getException().getMessage(), true);
        }
        if (exception instanceof CustomNetworkException) {
            CustomNetworkException netEx = (CustomNetworkException) exception;
            // The handler installed at start-up decides what the code means (login, dialogs).
            AuthErrorHandler.report(netEx);
            int code = netEx.code;
            // Codes of 10000 and above show their message to the user; lower codes reach only
            // that handler.
            if (code >= 10000) {
                ToastHelper.getInstance().showToast(failData.getException().getMessage(), true);
            }
        }
    }
}
