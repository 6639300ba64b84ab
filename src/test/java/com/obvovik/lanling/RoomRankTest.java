package com.obvovik.lanling;

import android.Manifest;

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

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A voice room's top ranks: who gave (generosity) and who received (glamour) gifts in this room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomRankTest {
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void theRoomsRanksCountTheGiftsGivenInThatRoomOnly() throws Exception {
        Store.User host = backend.addUser("13912700001", "Host");
        Store.User mei = backend.addUser("13912700002", "Mei");
        Store.User wei = backend.addUser("13912700004", "Wei");
        wei.avatar = backend.baseUrl() + "static/13912700004.png";
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        backend.adminCreditCoins(wei.phone, 100);
        assertEquals(200, backend.giftFrom(wei.phone, mei.id, "gift_rose", 3, (String) room.get("roomId")));
        assertEquals(200, backend.giftFrom(wei.phone, host.id, "gift_rose", 50)); // outside the room
        com.obvovik.lanling.feature.room.activity.RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912700003").get();

        // at entry the room's top three shows Wei, who gave here before, first: his avatar, at its size
        com.facebook.drawee.view.SimpleDraweeView first = screen.findViewById(R.id.iv_one_rank);
        float tenDp = 10 * first.getResources().getDisplayMetrics().density;
        org.junit.Assert.assertTrue(first.getWidth() >= tenDp && first.getHeight() >= tenDp);
        first.getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/13912700004.png"));
        // Lan's 4 roses to the host make him first: the room is told (topRankUpdate, not asked again), his avatar takes the place
        Store.User lan = backend.store().userByPhone("13912700003");
        lan.avatar = backend.baseUrl() + "static/13912700003.png";
        backend.adminCreditCoins(lan.phone, 10);
        long asked = backend.calls().stream().filter(c -> c.contains("/api/family/room/top/rank")).count();
        assertEquals(200, backend.giftFrom(lan.phone, host.id, "gift_rose", 4, (String) room.get("roomId")));
        ChatTest.waitLong(() -> backend.calls().contains("/static/13912700003.png"));
        assertEquals(asked, backend.calls().stream().filter(c -> c.contains("/api/family/room/top/rank")).count());
        // the places lie left to right in rank order: Wei, second now, right of Lan and left of the (empty) third place
        float one = screen.findViewById(R.id.iv_one_rank).getX(), two = screen.findViewById(R.id.iv_two_rank).getX();
        org.junit.Assert.assertTrue(one < two && two < screen.findViewById(R.id.iv_three_rank).getX());

        // a finger's tap on the top three opens the room's board
        StartTest.aMomentLater();
        ScreenText.tapView(screen.findViewById(R.id.llTopRank));
        MomentsTest.waitToSee("房间豪气榜");
        MomentsTest.waitToSee("Wei");
        // the board lies on its own background, not on the dimmed room
        android.view.View pager = ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.rank_view_pager);
        org.junit.Assert.assertNotNull(((android.view.View) pager.getParent()).getBackground());
        // he gave 3 roses here (the 50 given elsewhere do not count)
        assertEquals(true, ScreenText.describe().contains("text: Wei\n  text: 3\n"));
        RoomListTest.tapText("  房间魅力榜  ");
        MomentsTest.waitToSee("Mei");
        assertEquals(true, ScreenText.describe().contains("text: Mei\n  text: 3\n"));
        assertEquals(false, ScreenText.describe().contains("text: 50\n")); // (the mission bar's countdown shows other digits)

        // a tap on the space above the board closes it
        StartTest.aMomentLater();
        StartTest.click(R.id.viewBg);
        StartTest.waitFor(() -> !ScreenText.describe().contains("房间魅力榜"));
    }
}
