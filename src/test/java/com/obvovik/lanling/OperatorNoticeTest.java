package com.obvovik.lanling;

import org.robolectric.shadows.ShadowToast;

import backend.LocalBackend;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An operator's notice to a user (SHOW_DESC_TOAST) shows as a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OperatorNoticeTest {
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
    public void anOperatorsNoticeShowsAsAToast() {
        String phone = "13914500131";
        StartTest.mainAs(backend, phone, "Hua");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        backend.adminNotice(phone, "您的资料已通过审核");
        ChatTest.waitLong(() -> ShadowToast.showedToast("您的资料已通过审核"));
    }
}
