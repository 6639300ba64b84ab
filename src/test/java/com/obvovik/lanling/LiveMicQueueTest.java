package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Live rooms: in a blind-date room whose man's seat is taken, a man applies for it and waits in
 * the mic queue; the queue's list shows him, and he cancels from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveMicQueueTest {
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
    public void aManQueuesForTheTakenSeatSeesHimselfInTheQueueAndCancels() {
        Store.User host = backend.addUser("13913001101", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        Store.User guest = backend.addUser("13913001102", "Wen");
        guest.sex = "MAN";
        Map<Integer, String> seats = new HashMap<>();
        seats.put(1, guest.id); // the man's seat is taken
        live.put("seats", seats);
        backend.addUser("13913001103", "Lan").sex = "MAN";
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913001103", "Mei's blind date").get();
        Store.User me = backend.store().userByPhone("13913001103");

        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply) != null && room.findViewById(R.id.layout_apply).isShown());
        StartTest.waitFor(() -> LiveRoomChatTest.showing(room.getWindow().getDecorView(), "Wen")); // the taken seat shows its guest
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply);
        StartTest.waitFor(() -> live.get("queue") != null && ((List<String>) live.get("queue")).contains(me.id));
        TextView status = room.findViewById(R.id.tv_apply_status);
        StartTest.waitFor(() -> status.isShown() && "已申请".contentEquals(status.getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply_list);
        StartTest.waitFor(() -> ScreenText.describe().contains("取消申请"));
        assertTrue(ScreenText.describe().contains("Lan"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("取消申请"));
        StartTest.waitFor(() -> ((List<String>) live.get("queue")).isEmpty());
        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply).isShown());
        assertEquals(1, seats.size());
    }
}
