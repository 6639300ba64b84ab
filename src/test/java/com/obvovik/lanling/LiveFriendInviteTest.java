package com.obvovik.lanling;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A matchmaker invites a friend who is not in her blind-date room (her invite list's friends): his
 * app gets the server's invite (LiveInviteUserAttachPush), the room's recommendation, and his
 * refusal ends the invite; invited again to her exclusive room, he agrees, chats in her live and takes his seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveFriendInviteTest {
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
        new LiveRoomTest().grantPhoneState();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFriendOutsideTheRoomRefusesAnInviteAndAcceptsTheNext() throws Exception {
        Store.User mei = backend.addUser("13900000612", "Mei");
        mei.sex = "WOMAN";
        mei.extra.put("matchmaker", "true");
        Store.User me = backend.addUser("13900000611", "Lan");
        me.sex = "MAN";
        me.following.add(mei.id); // friends: each follows the other
        mei.following.add(me.id);
        MainActivity main = StartTest.mainAs(backend, "13900000611", "Lan");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // her room, opened from her app
        backend.requestAs("13900000612", ApiUrls.liveOpenInfoUrl, "name=MeiRoom&type=ROOM_TYPE_ATTACH");
        Map<String, Object> live = backend.store().lives.values().iterator().next();

        String answer = backend.requestAs("13900000612", ApiUrls.LIVE_INVITE_USER_ATTACH,
                "liveId=" + live.get("liveId") + "&userId=" + me.id); // the friends tab's invite button
        org.junit.Assert.assertTrue(answer, answer.contains("邀请已发送"));
        MomentsTest.waitToSee("Mei邀请你上麦相亲");
        StartTest.aMomentLater();
        StartTest.click(R.id.cancel);
        StartTest.waitFor(() -> !((Set<String>) live.get("invited")).contains(me.id));

        // she makes it her exclusive room and invites him again: he agrees, her live opens, its chat works and he takes his seat
        backend.requestAs("13900000612", ApiUrls.changeLiveTagUrl, "liveId=" + live.get("liveId") + "&tag=ROOM_TAG_PRIVACY");
        backend.requestAs("13900000612", ApiUrls.LIVE_INVITE_USER_ATTACH, "liveId=" + live.get("liveId") + "&userId=" + me.id);
        StartTest.aMomentLater();
        StartTest.click(R.id.agree_button);
        LiveRoomAudienceActivity screen = Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                MomentsTest.nextStartedOf(LiveRoomAudienceActivity.class, main)).setup().get();
        EditText[] input = new EditText[1];
        StartTest.waitFor(() -> (input[0] = screen.findViewById(R.id.et_input)) != null && input[0].isShown());
        StartTest.aMomentLater();
        input[0].setText("hello Mei");
        input[0].onEditorAction(EditorInfo.IME_ACTION_SEND);
        StartTest.waitFor(() -> LocalNim.messagesOf((String) live.get("imRoomId"), SessionTypeEnum.ChatRoom).stream()
                .anyMatch(m -> me.id.equals(m.getFromAccount()) && m.getAttachment() != null
                        && m.getAttachment().toJson(false).contains("hello Mei")));
        StartTest.waitFor(() -> LiveRoomChatTest.showing(screen.getWindow().getDecorView(), "hello Mei"));
        StartTest.waitFor(() -> ((Map<Integer, String>) live.get("seats")).containsValue(me.id)); // the invite's seat
    }
}
