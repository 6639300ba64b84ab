package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A man video-calls a woman whose video answering is off: the call is refused and the backend asks
 * her (VIDEO_CALL_SWITCH) to turn it on; her one-tap answer turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallSwitchTest {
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

    @Test
    public void aRefusedVideoCallAsksHerToTurnVideoAnsweringOn() throws Exception {
        Store.User me = backend.addUser("13900000601", "Mei");
        me.sex = "WOMAN";
        backend.addUser("13900000602", "Lin").sex = "MAN";
        StartTest.mainAs(backend, "13900000601", "Mei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        String answer = backend.requestAs("13900000602", ApiUrls.GET_VIDEO_CALL_PARAMS, "toUid=" + me.id); // from his app
        org.junit.Assert.assertTrue(answer, answer.contains("对方暂不接听视频通话"));
        MomentsTest.waitToSee("一键开启");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> "true".equals(me.extra.get("videoCallEnable")));
    }
}
