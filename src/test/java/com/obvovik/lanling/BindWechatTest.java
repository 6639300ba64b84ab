package com.obvovik.lanling;

import android.widget.EditText;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Binding one's WeChat id from the profile editor: with none bound, the screen offers the account's
 * phone number as the WeChat id; agreeing binds it, and the screen shows it the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BindWechatTest {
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
    public void withNoWeChatBoundThePhoneIsOfferedAndAgreeingBindsIt() {
        String phone = "13900000611";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        UserActivity profile = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        // the edit button is there from the start; it opens the editor with the profile it is handed
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown()
                && app.util.ViewUtils.getViewTag(profile.findViewById(R.id.toolbar_more)) != null);
        UserProfileActivity edit = MomentsTest.tapToOpen(profile, R.id.toolbar_edit, UserProfileActivity.class);
        BindWechatActivity bind = MomentsTest.tapToOpen(edit, R.id.bind_wechat_layout, BindWechatActivity.class);

        MomentsTest.waitToSee("检测到注册绑定的手机号 " + phone + "，是否为你的微信？");
        assertEquals("", ((EditText) bind.findViewById(R.id.edit_text)).getText().toString());
        StartTest.aMomentLater();
        assertTrue(ScreenText.describe(), ScreenText.tap("是"));
        StartTest.waitFor(bind::isFinishing);
        assertEquals(phone, backend.store().userByPhone(phone).extra.get("wechat"));
        assertTrue(ShadowToast.showedToast("绑定成功"));

        BindWechatActivity again = MomentsTest.tapToOpen(edit, R.id.bind_wechat_layout, BindWechatActivity.class);
        EditText shown = again.findViewById(R.id.edit_text);
        StartTest.waitFor(() -> phone.equals(shown.getText().toString()));
    }
}
