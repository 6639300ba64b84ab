package com.obvovik.lanling;

import android.content.Intent;

import app.ui.common.UserData;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wechat.WeChatApp;

import static org.junit.Assert.assertEquals;

/** WeChat login of a registered account whose WeChat is bound to it: that account logs in and lands on main. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginBoundTest {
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
    public void aBoundWeChatLogsItsAccountInToMain() {
        Store.User lan = backend.addUser("13900000671", "Lan");
        lan.extra.put("wechatOpenId", "oWx-lan-3"); // bound earlier (a withdrawal's WeChat auth)
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-lan-3", "微信小兰", ""));
        LoginActivity login = WeChatLoginTest.loginScreenAgreed();
        WeChatLoginTest.answerWeChat(login, true);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(lan.id, UserData.getInstance().getUserId());
        assertEquals("Lan", lan.name);
    }
}
