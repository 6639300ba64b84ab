package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A matchmaker invites a friend who is not in her blind-date room (her invite list's friends): his
 * app gets the server's invite (LiveInviteUserAttachPush), the room's recommendation, and his
 * refusal ends the invite.
 */
@RunWith(RobolectricTestRunner.class)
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
    public void aFriendOutsideTheRoomIsInvitedAndRefuses() throws Exception {
        Store.User mei = backend.addUser("13900000612", "Mei");
        mei.sex = "WOMAN";
        mei.extra.put("matchmaker", "true");
        Store.User me = backend.addUser("13900000611", "Lan");
        me.sex = "MAN";
        me.following.add(mei.id); // friends: each follows the other
        mei.following.add(me.id);
        StartTest.mainAs(backend, "13900000611", "Lan");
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
    }
}
