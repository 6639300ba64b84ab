/*
 * Turns a raw HTTP response into a request result. A non-200 status, an empty body or a non-zero
 * "code" records fail data and returns null, except code 1000, which throws
 * AccessTokenExpiredException. Along the way it records the server clock offset from "serverTime".
 * It also uses "extData" to trigger a remote config fetch and to sync the dev-mode flag. Only a
 * successful response reaches request.onDataFromServer.
 */
package app.net;

import android.text.TextUtils;

import com.obvovik.base.remoteconfig.RemoteConfigClient;
import com.obvovik.net.exception.AccessTokenExpiredException;

import app.network.handler.BaseResponseHandler;

import core.common.DevModeConfig;
import time.ServerClock;
import core.request.ApiRequest;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.Date;

/**
 * 用于处理服务器返回的数据
 */
public class ApiResponseHandler extends BaseResponseHandler<JsonData> {
    /**
     * Created lazily on first getInstance call; that method is synchronized so only one instance
     * is built.
     */
    public static ApiResponseHandler instance;

    public synchronized static ApiResponseHandler getInstance() {
        if (instance == null) {
            instance = new ApiResponseHandler();
        }
        return instance;
    }

    @Override
    public <T> T handleResponse(ApiRequest<T, JsonData> request,
                                int httpCode,
                                String responseString,
                                long cost) throws Exception {

        if (httpCode != 200) {
            // The response body becomes the exception message of the fail data.
            request.setFailData(FailData.fromException(request, new Exception(responseString)));
            return null;
        }

        if (TextUtils.isEmpty(responseString)) {
            request.setFailData(FailData.fromException(request, new Exception("result null")));
            return null;
        }

        JsonData json = JsonData.create(responseString);
        ServerClock serverClock = ServerClock.getInstance();
        if (json.has("serverTime")) {
            long serverTime = json.optLong("serverTime");
            // offset between server and local clock, corrected by half the request time
            serverClock.offset = cost / 2L + serverTime - System.currentTimeMillis();
            new Date().setTime(serverTime);
        }

        // not 0 means error
        int errorCode = json.optInt("code");
        if (errorCode != 0) {
            String message = json.optString("message");
            // Token expiry is the one error code thrown rather than recorded as fail data, so the
            // caller must handle the exception.
            if (errorCode == 1000) {
                throw new AccessTokenExpiredException();
            }
            request.setFailData(FailData.customError(request, errorCode, message));
            return null;
        }

        JsonData data = json.optJson("extData");

        RemoteConfigClient client = RemoteConfigClient.getInstance();
        String remoteConfigHash = data.optString("remoteConfigHash");
        // reload the remote config when the server reports another hash
        if (client.getInitialized() && !client.getConfigLoader().getReady()) {
            if (!TextUtils.isEmpty(remoteConfigHash) && !TextUtils.equals(client.getConfig().getHash(), remoteConfigHash)) {
                client.fetchRemote();
            }
        }

        // The dev-mode flag changes only when the server sends the key, so its absence leaves the
        // current value as is.
        if (data.has("inDevMode")) {
            boolean configInDevMode = data.optBoolean("inDevMode");
            if (DevModeConfig.inDevMode != configInDevMode) {
                DevModeConfig.inDevMode = configInDevMode;
            }
        }

        return request.onDataFromServer(json);
    }
}
