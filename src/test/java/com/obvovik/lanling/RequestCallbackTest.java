package com.obvovik.lanling;

import android.os.Looper;

import app.font.ApiUrls;
import app.net2.RequestBuilder;
import app.ui.common.UserSession;
import app.urls.ServerUrls;
import backend.LocalBackend;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;
import in.srain.cube.request.CustomNetworkException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The answer paths of the app's requests (a RequestDefaultHandler, sent through ApiResponseHandler
 * and the token interceptor) against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    /** Records what reached the handler: the parsed result or the failure, and on which thread. */
    private static final class Recorder extends RequestDefaultHandler<String, JsonData> {
        volatile String result;
        volatile FailData failure;
        volatile boolean done;
        volatile boolean onMainThread;

        @Override
        public String processOriginData(JsonData originData) {
            return originData.optJson("data").optString("state");
        }

        @Override
        public void onRequestFinish(String data) {
            result = data;
            end();
        }

        @Override
        public void onRequestFail(FailData failData) {
            failure = failData;
            end();
        }

        private void end() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private static Recorder send(String url, String key, Object value) {
        Recorder recorder = new Recorder();
        RequestBuilder<String> builder = RequestBuilder.create(String.class);
        builder.setRequestUrl(url);
        if (key != null) {
            builder.addQueryData(key, value);
        }
        builder.setRequestHandler(recorder);
        builder.enqueue();
        StartTest.waitFor(() -> recorder.done);
        return recorder;
    }

    @Test
    public void codeZeroIsParsedForTheHandlerAnErrorCodeFailsWithItAndIsShownAnExpiredTokenIsRefreshedFirst() {
        StartTest.mainAs(backend, "13900000401", "Req");

        Recorder ok = send(ApiUrls.APP_STATE_REPORT, "state", false); // answers the state it stored
        assertEquals("false", ok.result);
        assertNull(ok.failure);
        assertTrue(ok.onMainThread);

        Recorder bad = send(ServerUrls.serverPushReceiptUrl, null, null); // no "id"
        assertNull(bad.result);
        assertEquals(10001, bad.failure.getCustomErrorType());
        assertEquals(10001, ((CustomNetworkException) bad.failure.getException()).code);
        assertTrue(bad.onMainThread);
        assertEquals("id is empty", ShadowToast.getTextOfLatestToast()); // codes from 10000 up are shown

        String oldToken = UserSession.instance.loginState.accessToken;
        backend.expireAccessToken("13900000401");
        int before = backend.calls().size();
        Recorder refreshed = send(ApiUrls.APP_STATE_REPORT, "state", true);
        assertEquals("true", refreshed.result);
        List<String> calls = backend.calls();
        calls = calls.subList(before, calls.size());
        String report = ApiUrls.pathOf(ApiUrls.APP_STATE_REPORT);
        int refresh = calls.indexOf("/api/user/refresh-token"); // between the answer 1000 and the resend
        assertTrue(calls.toString(), refresh >= 0 && calls.subList(0, refresh).contains(report)
                && calls.subList(refresh, calls.size()).contains(report));
        assertNotEquals(oldToken, UserSession.instance.loginState.accessToken);
    }
}
