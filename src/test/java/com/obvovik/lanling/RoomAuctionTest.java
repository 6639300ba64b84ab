package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import app.base.module.config.net.UrlPathFacility;
import backend.LocalBackend;
import com.obvovik.lanling.feature.room.activity.AuctionResultListActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity;
import backend.Store;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Auction mode: the owner turns his room to auction mode and takes the auctioneer's booth, Mei sets her item, Wei bids, the owner closes the bidding;
 * the winner's panel opens his auction results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomAuctionTest {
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

    @SuppressWarnings("unchecked")
    @Test
    public void theAuctioneerClosesTheBiddingAndTheTopBidWins() throws Exception {
        Store.User me = backend.addUser("13912900003", "Lan");
        Store.User mei = backend.addUser("13912900001", "Mei");
        Store.User wei = backend.addUser("13912900002", "Wei");
        Map<String, Object> room = backend.store().addRoom(me, "Lan's room", "ROOM_TAG_AUCTION");
        room.put("announcement", "Lan's auctions");
        ((Set<String>) room.get("members")).addAll(Arrays.asList(mei.id, wei.id));
        RoomActivity screen = RoomOwnerSeatTest.enterOwnRoom(backend, room, "13912900003");

        // the owner turns his room to auction mode in its profile
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        RoomProfileEditActivity editor = MomentsTest.tapToOpen(screen, R.id.mode, RoomProfileEditActivity.class);
        // the editor shows the room's info and tags (its buttons take taps from then on)
        StartTest.waitFor(() -> "Lan's room".contentEquals(((android.widget.TextView) editor.findViewById(R.id.name_input)).getText()));
        RoomListTest.tapText("拍卖模式");
        RoomListTest.tapText("保存");
        StartTest.waitFor(() -> "AUCTION_GAME".equals(room.get("roomGame")));
        StartTest.waitFor(editor::isFinishing);

        // the empty auctioneer's booth: the owner takes it
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "虚位以待") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.auctionner_avatar);
        StartTest.waitFor(() -> room.get("auction") != null && me.id.equals(((Map<String, Object>) room.get("auction")).get("auctioneer")));
        Map<String, Object> auction = (Map<String, Object>) room.get("auction");
        StartTest.waitFor(() -> screen.findViewById(R.id.end_game).getVisibility() == View.VISIBLE);

        // Mei takes the other booth and sets her item; Wei bids
        String roomId = (String) room.get("roomId");
        backend.requestAs("13912900001", UrlPathFacility.AUCTION_SET_SEAT_URL, "roomId=" + roomId + "&boothType=BOOTH_ABILITIES_AUCTION");
        backend.requestAs("13912900001", UrlPathFacility.AUCTION_CONFIRM_PRICE_URL,
                "roomId=" + roomId + "&content=唱歌&times=1小时&productId=gift_rose");
        backend.requestAs("13912900002", UrlPathFacility.AUCTION_ADD_PRICE_URL, "roomId=" + roomId + "&count=10");

        // the owner sees the bidding and closes it
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "唱歌") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.actionNextStage);
        StartTest.waitFor(() -> "resulting".equals(auction.get("step")));
        assertEquals(wei.id, auction.get("winner"));
        assertEquals(10, auction.get("resultCount"));

        // the winner's panel lists his auction results: he won Mei's singing for ten roses
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "Wei") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.resulting_avatar1);
        // the panel's answer has come (the user whose results its entry opens): its charm line shows
        MomentsTest.waitToSee("Family room user bottom dialog charm prefix");
        MomentsTest.tapToOpen(screen, R.id.auction_result_layout, AuctionResultListActivity.class);
        MomentsTest.waitToSee("玫瑰x10");
        MomentsTest.waitToSee("Mei");
    }
}
