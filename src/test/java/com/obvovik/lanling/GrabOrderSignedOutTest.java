package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** Calls: a man who joined the voice match and left it while she was signed out is no order on her screen when she signs in. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderSignedOutTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void anOrderOfAManWhoLeftWhileSheWasSignedOutDoesNotShowAtHerSignIn() throws Exception {
        backend.addUser("13913009801", "Ada").sex = "WOMAN";
        backend.addUser("13913009802", "Bo").sex = "MAN";
        backend.requestAs("13913009802", ApiUrls.lorsaFenApplyUrl, "");
        backend.requestAs("13913009802", ApiUrls.lorsaFenExitUrl, "");

        StartTest.mainAs(backend, "13913009801", "Ada");
        StartTest.aMomentLater();
        assertFalse(ScreenText.describe(), ScreenText.describe().contains("Bo正在等待语音匹配"));
    }
}
