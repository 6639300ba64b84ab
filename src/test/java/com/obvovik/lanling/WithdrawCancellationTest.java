package com.obvovik.lanling;

import backend.LocalBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * A user who asked to cancel their account logs in again within the grace days: the main screen
 * asks whether to withdraw the cancellation, and withdrawing it clears the request in the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCancellationTest {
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
    public void withdrawingThePendingCancellationFromMainClearsIt() {
        String phone = "13900000651";
        backend.addUser(phone, "Lan").cancelRequestedAt = System.currentTimeMillis() - 86400000L; // a day ago
        StartTest.mainAs(backend, phone, "Lan");

        MomentsTest.waitToSee("你已开启15天不登录自动注销");
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("取消注销"));
        StartTest.waitFor(() -> backend.store().userByPhone(phone).cancelRequestedAt == 0);
    }
}
