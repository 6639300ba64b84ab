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

import static org.junit.Assert.assertEquals;

/** A greeting (sollatix) prize, earned by being greeted: its dialog offers "do not remind", which turns the prize notices off in the user's settings. */
@RunWith(RobolectricTestRunner.class)
public class PrizeNoRemindTest {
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
    public void doNotRemindOnAGreetingPrizeTurnsPrizeNoticesOff() throws Exception {
        StartTest.mainAs(backend, "13900005601", "Jing");
        Store.User me = backend.store().userByPhone("13900005601");
        backend.addUser("13900005602", "Lei");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        ChatTest.waitLong(() -> ScreenText.describe().contains("Check in days desc"));
        StartTest.aMomentLater();
        StartTest.click(R.id.close); // the daily check-in dialog comes first (a prize pushed before it came would queue it behind)
        assertEquals(200, backend.postAs("13900005602", ApiUrls.quickSollatixBatch, "toUids=" + me.id)); // Lei greets her
        ChatTest.waitLong(() -> ScreenText.describe().contains("Prize coin desc: 5"));

        StartTest.aMomentLater();
        StartTest.click(R.id.do_not_remind_check_view);
        StartTest.waitFor(() -> "false".equals(me.extra.get("setting.cupidAndSollatixSwitch")));
    }
}
