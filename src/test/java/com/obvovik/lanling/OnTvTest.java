package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.RadioButton;

import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** How to get "on TV": an all-channel broadcast in a chat room leads to the on-TV setting, which is stored. */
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
    public void theBroadcastsIconOpensTheOnTvSettingWhoseChoiceIsStored() {
        Map<String, Object> room = backend.store().addChatroom("Tea house");
        MainActivity main = StartTest.mainAs(backend, "13900005701", "Lan");
        Store.User me = backend.store().userByPhone("13900005701");
        Router.getInstance().openChatRoom(main, (String) room.get("chatroomId"), "conversation_list");
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class,
                MomentsTest.nextStartedOf(ChatRoomActivity.class, main)).setup().get();
        StartTest.waitFor(() -> "Tea house".contentEquals(screen.getTitle()));

        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        at.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8")); // the server's times
        long now = System.currentTimeMillis();
        String event = "{\"id\":\"ev-tv-1\",\"key\":\"ALL_CHANNEL_MESSAGE\",\"allShow\":true,\"message\":\"Mei sent a rocket!\","
                + "\"watchStatus\":\"onTv\",\"countDown\":{\"startTime\":\"" + at.format(new Date(now)) + "\",\"endTime\":\""
                + at.format(new Date(now + 60_000)) + "\",\"duration\":10}}";
        LocalNim.deliverBroadcast(new BroadcastMessage(9, "server", now,
                "{\"type\":\"serverPush\",\"data\":{\"eventList\":[" + event + "]}}"));
        ViewGroup banners = screen.findViewById(R.id.all_channel_messages_layout);
        StartTest.waitFor(() -> banners.getChildCount() == 1);

        banners.getChildAt(0).findViewById(R.id.click_icon).performClick();
        HowToBeOnTVActivity onTv = Robolectric.buildActivity(HowToBeOnTVActivity.class,
                MomentsTest.nextStartedOf(HowToBeOnTVActivity.class, screen)).setup().get();
        RadioButton agree = onTv.findViewById(R.id.ontv_agree);
        org.junit.Assert.assertFalse(agree.isChecked());
        agree.performClick();
        StartTest.waitFor(() -> "true".equals(me.extra.get("setting.showOnTV")));
    }
}
