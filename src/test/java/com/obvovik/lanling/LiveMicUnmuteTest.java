package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertFalse;

/** Live rooms: a guest on a seat mutes his mic and opens it again, and it stays open; the host's voice ban closes it and its lifting opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveMicUnmuteTest {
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
    public void aGuestUnmutesHisMicAndItStaysOpen() throws Exception {
        Store.User host = backend.addUser("13913002501", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        backend.addUser("13913002502", "Lan").sex = "MAN";
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913002502", "Mei's blind date").get();
        Store.User me = backend.store().userByPhone("13913002502");
        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply);
        StartTest.waitFor(() -> ((Map<Integer, String>) live.get("seats")).containsValue(me.id));

        // he mutes his mic, then opens it again
        StartTest.waitFor(() -> room.findViewById(R.id.btn_mic).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_mic);
        StartTest.waitFor(() -> live.get("muted") != null && ((Set<String>) live.get("muted")).contains(me.id));
        StartTest.waitFor(() -> room.findViewById(R.id.btn_mic).isSelected());
        StartTest.waitFor(() -> seatInfos((String) live.get("imRoomId")) == 1);
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_mic);
        StartTest.waitFor(() -> !((Set<String>) live.get("muted")).contains(me.id));
        // the room hears the seats' mics again: he is not banned, and his mic button stays open
        StartTest.waitFor(() -> seatInfos((String) live.get("imRoomId")) == 2);
        StartTest.waitFor(() -> !room.findViewById(R.id.btn_mic).isSelected());
        StartTest.aMomentLater();
        assertFalse(room.findViewById(R.id.btn_mic).isSelected());

        // the host bans his voice: his mic closes without his tapping it; she lifts the ban and it opens
        String ban = "liveId=" + live.get("liveId") + "&userId=" + me.id + "&action=";
        backend.requestAs("13913002501", ApiUrls.LIVE_VOICE_BAN, ban + "disable");
        StartTest.waitFor(() -> room.findViewById(R.id.btn_mic).isSelected());
        backend.requestAs("13913002501", ApiUrls.LIVE_VOICE_BAN, ban + "enable");
        StartTest.waitFor(() -> !room.findViewById(R.id.btn_mic).isSelected());
    }

    /** The seats' mic messages (seatInfo) the room's chat room brought this app. */
    private static int seatInfos(String imRoom) {
        int n = 0;
        for (IMMessage m : LocalNim.messagesOf(imRoom, SessionTypeEnum.ChatRoom)) {
            n += m.getAttachment() != null && m.getAttachment().toJson(false).contains("\"seatInfo\"") ? 1 : 0;
        }
        return n;
    }
}
