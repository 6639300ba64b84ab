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

import static org.junit.Assert.assertEquals;

/** Live rooms: a viewer watches a while, then opens the room's red packet and gets its prize. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveRedPacketTest {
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

    @Test
    public void afterWatchingAViewerOpensTheRoomsRedPacket() {
        Store.User host = backend.addUser("13913001001", "Mei");
        backend.store().addLive(host, "Mei's red packets");
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913001002", "Mei's red packets").get();
        Store.User me = backend.store().userByPhone("13913001002");

        // the red packet's entry counts the watch down, then reads "领取"
        TextView entry = room.findViewById(R.id.title_text);
        StartTest.waitFor(() -> entry.isShown() && "领取".contentEquals(entry.getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.title_text);
        StartTest.waitFor(() -> ScreenText.describe().contains("Mei的红包"));
        StartTest.aMomentLater();
        StartTest.click(R.id.open_button);
        StartTest.waitFor(() -> ScreenText.describe().contains("恭喜获得"));
        assertEquals("1", me.extra.get("prize.gift_rose"));
        assertEquals(0, me.coins);
    }
}
