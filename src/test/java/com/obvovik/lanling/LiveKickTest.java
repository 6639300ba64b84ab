package com.obvovik.lanling;

import backend.LocalBackend;
import backend.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** Live rooms: the host bans a viewer's voice and puts him out, from his panel in the list of viewers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveKickTest {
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
    public void theHostBansAViewersVoiceThenPutsHimOut() throws Exception {
        Map<String, Object> live = LiveOnlineUsersTest.openTheViewersOfALiveWatchedBy(backend, "13913002401", "13913002402", "Lan");
        Store.User lan = backend.store().userByPhone("13913002402");

        RoomListTest.tapText("Lan");
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText(RuntimeEnvironment.getApplication().getString(R.string.family_room_more_action_disable_user_voice));
        StartTest.waitFor(() -> ((Set<String>) live.getOrDefault("voiceBanned", Set.of())).contains(lan.id));
        StartTest.waitFor(() -> "已禁麦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        RoomListTest.tapText("Lan");
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText("移出直播间");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !((Set<String>) live.get("members")).contains(lan.id));
        assertTrue(backend.calls().contains("/api/live/kick/out"));
    }
}
