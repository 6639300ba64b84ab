package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.RadioButton;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.ontv.HowToBeOnTVActivity;
import com.obvovik.lanling.router.Router;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * How to get "on TV": another user's big gift (a ring) is announced on every channel (the backend's
 * ALL_CHANNEL_MESSAGE push); its banner in a chat room leads to the on-TV setting, which is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class OnTvTest {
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
    public void theBroadcastsIconOpensTheOnTvSettingWhoseChoiceIsStored() throws Exception {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13900005701", "Lan");
        Store.User me = backend.store().userByPhone("13900005701");
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class,
                MomentsTest.nextStartedOf(ChatRoomActivity.class, main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));

        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        Store.User lin = backend.addUser("13900005703", "Lin");
        backend.addUser("13900005702", "Mei");
        backend.adminCreditCoins("13900005702", 520);
        backend.giftFrom("13900005702", lin.id, "gift_ring", 1); // from her app, on Lin's page
        ViewGroup banners = screen.findViewById(R.id.all_channel_messages_layout);
        StartTest.waitFor(() -> banners.getChildCount() == 1);
        org.junit.Assert.assertTrue(((android.widget.TextView) banners.getChildAt(0).findViewById(R.id.message)).getText()
                .toString().contains("神秘人送给Lin钻戒x1")); // she chose not to be shown on TV

        // the banner slides in and stays its countdown (10 s) before it slides out; Robolectric plays a view's animation to
        // its end at once, so it is put where it stays, as a user sees it
        StartTest.waitFor(() -> banners.getVisibility() == android.view.View.GONE);
        banners.setVisibility(android.view.View.VISIBLE);
        banners.getChildAt(0).setTranslationX(0);
        StartTest.aMomentLater();
        ScreenText.tapView(banners.getChildAt(0).findViewById(R.id.click_icon));
        HowToBeOnTVActivity onTv = Robolectric.buildActivity(HowToBeOnTVActivity.class,
                MomentsTest.nextStartedOf(HowToBeOnTVActivity.class, screen)).setup().get();
        RadioButton agree = onTv.findViewById(R.id.ontv_agree);
        org.junit.Assert.assertFalse(agree.isChecked());
        ScreenText.tapView(agree);
        StartTest.waitFor(() -> "true".equals(me.extra.get("setting.showOnTV")));
    }
}
