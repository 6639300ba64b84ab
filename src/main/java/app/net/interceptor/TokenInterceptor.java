/*
 * Attaches the session access token as the Yizhou-J-Token header to OkHttp requests and retries
 * depending on the "code" field of the JSON response body. Before sending, it lets TokenRefresher
 * refresh if needed and waits for a refresh already running. Code 1000 triggers a token refresh
 * and one retry. Code 1001 triggers one retry only when the session token changed after the
 * request was sent.
 */
package app.net.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import app.auth.TokenRefresher;
import app.ui.common.UserSession;

import in.srain.cube.request.JsonData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TokenRefresher.refreshIfNeeded(request);
        String removeAction = TokenRefresher.refreshUrl;
        // wait for a running token refresh, except for the refresh call itself
        if (!request.url().toString().contains(removeAction) && TokenRefresher.refreshing.get()) {
            // The wait is bounded by the 20000 passed to block, so the request proceeds even if
            // refreshDone is never signalled.
            TokenRefresher.refreshDone.block(20000);
        }
        Request requestWithToken = attachToken(request);
        Response response = chain.proceed(requestWithToken);
        int code = parseCode(response);
        if (code == 1000) {
            TokenRefresher.refreshToken();
            requestWithToken = attachToken(requestWithToken);
            response = chain.proceed(requestWithToken);
            code = parseCode(response);
        }
        if (code == 1001) {
            UserSession userSession = UserSession.instance;
            String oldToken = userSession.loginState.accessToken;
            String existToken = requestWithToken.header("Yizhou-J-Token");
            boolean changed = false;
            // An empty session token, or the same token the failed request carried, means a retry
            // would send nothing new, so the 1001 response is returned as is.
            if (!TextUtils.isEmpty(oldToken) && !TextUtils.equals(oldToken, existToken)) {
                changed = true;
            }
            if (changed) {
                response = chain.proceed(attachToken(requestWithToken));
            }
        }
        return response;
    }

    public static int parseCode(Response response) {
        String text;
        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource bufferedSource = body.source();
            try {
                // The whole body is buffered and a clone of the buffer is read, so the body is
                // left unconsumed for the caller.
                bufferedSource.request(Long.MAX_VALUE);
                text = bufferedSource.getBuffer().clone().readString(StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                text = "";
            }
        } else {
            // A missing body or a read error is parsed as empty text.
            text = "";
        }
        return JsonData.create(text).optInt("code");
    }

    public static Request attachToken(Request requestContext) {
        String accessToken = UserSession.instance.loginState.accessToken;
        // Only a null token skips the header; an empty token is still sent. Calling removeHeader
        // before addHeader keeps exactly one token header on a retried request.
        if (accessToken == null) {
            return requestContext;
        }
        Request.Builder builder = requestContext.newBuilder();
        String name = "Yizhou-J-Token";
        builder.removeHeader(name);
        builder.addHeader(name, accessToken);
        return builder.build();
    }
}
