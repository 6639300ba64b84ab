package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.register.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wechat.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat login from the start's login screen: the app asks WeChat (the installed stand-in) to
 * authorise; a cancel is answered with a toast, an agreement hands the app a code that the backend
 * trades for the WeChat user, whose new account goes on to register with the WeChat name and avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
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
    public void cancellingTheAuthSaysItFailedAndAgreeingOpensRegisterWithTheWeChatName() {
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-lan-1", "微信小兰", backend.baseUrl() + "static/wx/lan.png"));
        LoginActivity login = loginScreenAgreed();

        answerWeChat(login, false);
        StartTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_wechat_auth_failure)));
        assertNull(StartTest.nextStarted(login));

        answerWeChat(login, true);
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login)) != null);
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wechat", next[0].getStringExtra("key_login_type"));
        assertEquals("微信小兰", next[0].getStringExtra("key_name"));
        Store.User made = null;
        for (Store.User u : backend.store().users()) {
            if ("oWx-lan-1".equals(u.extra.get("wechatOpenId"))) {
                made = u;
            }
        }
        assertTrue(made != null && !made.hasSetProfile);
    }

    /** The start's login screen, with its terms ticked. */
    static LoginActivity loginScreenAgreed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartTest.launch()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        return login;
    }

    /** Taps WeChat login; WeChat gets the auth request and the user agrees or cancels there. */
    static void answerWeChat(LoginActivity login, boolean agree) {
        StartTest.aMomentLater();
        StartTest.click(R.id.wechat_login_layout);
        Intent toWeChat = StartTest.nextStarted(login);
        assertEquals(WeChatApp.PACKAGE, toWeChat.getComponent().getPackageName());
        assertTrue(WeChatApp.answerAuth(login, toWeChat, agree));
        Intent answer = StartTest.nextStarted(login);
        assertEquals(login.getPackageName(), answer.getComponent().getPackageName());
        Robolectric.buildActivity(com.bellenor.coudui.wxapi.WXEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
