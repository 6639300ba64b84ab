package com.obvovik.lanling;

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
import static org.junit.Assert.assertNotNull;

/** Live rooms: a viewer gives the matchmaker a gift from the room's gift button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveGiftTest {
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
    public void aViewerGivesTheMatchmakerAGiftInHerRoom() {
        Store.User host = backend.addUser("13913000701", "Mei");
        backend.store().addLive(host, "Mei's gifts");
        backend.addUser("13913000702", "Lan");
        backend.adminCreditCoins("13913000702", 10);
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913000702", "Mei's gifts").get();

        StartTest.waitFor(() -> room.findViewById(R.id.btn_gift) != null && room.findViewById(R.id.btn_gift).isShown());
        assertNotNull(((android.widget.ImageView) room.findViewById(R.id.btn_gift)).getDrawable());
        StartTest.aMomentLater();
        backend.latencyMs = 1000; // a phone's network: the panel lays out its gift pages before the list comes
        StartTest.click(R.id.btn_gift);
        StartTest.waitFor(() -> backend.calls().contains("/api/gift/list"));
        StartTest.aMomentLater();
        backend.latencyMs = 0;
        GiftsTest.waitForTheRosePicked();
        StartTest.click(R.id.send_button);
        StartTest.waitFor(() -> host.giftWall.getOrDefault("gift_rose", 0) == 1);
        assertEquals(9, backend.store().userByPhone("13913000702").coins);
    }
}
