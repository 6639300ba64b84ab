package com.obvovik.lanling;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.invite.activity.InviteActivity;
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawActivity;
import com.obvovik.lanling.feature.login.activity.LoginActivity;
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import wechat.WeChatApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing invite rewards to WeChat: with no WeChat bound, the WeChat option asks WeChat to
 * authorise; the backend binds that WeChat to the account and takes the withdrawal application,
 * whose result stays shown when the phone turns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InviteWithdrawWeChatTest {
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
    public void theWeChatOptionBindsTheAuthorisedWeChatAndAppliesForTheWithdrawal() {
        String phone = "13900000661";
        Store.User me = backend.addUser(phone, "Lan");
        backend.addUser("13900000662", "Mei").inviteCode = me.id;
        backend.adminAddInviteReward(phone, "13900000662", 3, "注册奖励", true);
        InviteShareTest.installWeChat();
        WeChatApp.signIn(new WeChatApp.Account("oWx-lan-2", "微信小兰", backend.baseUrl() + "static/wx/lan.png"));
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        loginScreensCleared();

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        InviteActivity invite = MomentsTest.tapToOpen(main, R.id.invite_layout, InviteActivity.class);
        StartTest.waitFor(() -> "3.0元".contentEquals(((TextView) invite.findViewById(R.id.tvCanWithdraw)).getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.tvWithdraw);
        ActivityController<InviteWithdrawActivity> withdrawScreen = Robolectric.buildActivity(InviteWithdrawActivity.class,
                MomentsTest.nextStartedOf(InviteWithdrawActivity.class, invite)).setup();
        InviteWithdrawActivity withdraw = withdrawScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView amounts = withdraw.findViewById(R.id.rvMoney);
        StartTest.waitFor(() -> amounts.getChildCount() > 0);
        StartTest.aMomentLater();
        View one = amounts.getChildAt(0);
        assertEquals("1元", ((TextView) one.findViewById(R.id.money)).getText().toString());
        ScreenText.tapView(one);
        shadowOf(Looper.getMainLooper()).idle();

        StartTest.aMomentLater();
        StartTest.click(R.id.wechat);
        Intent toWeChat = StartTest.nextStarted(withdraw);
        assertEquals(WeChatApp.PACKAGE, toWeChat.getComponent().getPackageName());
        assertTrue(WeChatApp.answerAuth(withdraw, toWeChat, true));
        Robolectric.buildActivity(com.bellenor.coudui.wxapi.WXEntryActivity.class, StartTest.nextStarted(withdraw)).setup();

        MomentsTest.waitToSee("申请成功");
        assertEquals("oWx-lan-2", me.extra.get("wechatOpenId"));
        assertEquals("1.0", me.extra.get("inviteWithdrawn"));
        assertFalse(backend.calls().contains("/api/user/login/wechat")); // the auth was no WeChat login

        withdrawScreen.recreate(); // the phone turns: Android builds the screen and the result dialog again
        MomentsTest.waitToSee("申请成功");
        MomentsTest.waitToSee("提现1元的申请已提交，审核通过后发放到微信");
    }

    /** Login opened main clearing the task (LoginEventHandler): the login screens under it go, as Android ends them. */
    static void loginScreensCleared() {
        for (View root : ScreenText.roots()) {
            View content = root.findViewById(android.R.id.content);
            Context c = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                    ? ((ViewGroup) content).getChildAt(0).getContext() : null;
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if ((c instanceof LoginActivity || c instanceof LoginCellphoneActivity) && !((Activity) c).isDestroyed()) {
                Instrumentation lifecycle = new Instrumentation();
                lifecycle.callActivityOnPause((Activity) c);
                lifecycle.callActivityOnStop((Activity) c);
                lifecycle.callActivityOnDestroy((Activity) c);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
