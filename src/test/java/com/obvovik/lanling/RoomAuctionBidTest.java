package com.obvovik.lanling;

import android.Manifest;

import app.base.module.config.net.UrlPathFacility;
import backend.LocalBackend;
import backend.Store;
import com.obvovik.lanling.feature.room.activity.RoomActivity;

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

/** A listener bids in an auction room while the bidding is open; when the auctioneer closes it, the winner gets the gift sheet to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomAuctionBidTest {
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
    public void bidsAddUpAndTheWinnerIsOfferedTheGiftSheet() throws Exception {
        Store.User host = backend.addUser("13912910001", "Host");
        Store.User mei = backend.addUser("13912910002", "Mei");
        Map<String, Object> room = backend.store().addRoom(host, "Host's auctions", "ROOM_TAG_AUCTION");
        room.put("roomGame", "AUCTION_GAME");
        ((Set<String>) room.get("members")).addAll(Arrays.asList(host.id, mei.id));
        String roomId = (String) room.get("roomId");
        // the host holds the auctioneer's booth; Mei offers her singing
        backend.requestAs("13912910001", UrlPathFacility.AUCTION_SET_SEAT_URL, "roomId=" + roomId + "&boothType=BOOTH_ABILITIES_AUCTION_OWNER");
        backend.requestAs("13912910002", UrlPathFacility.AUCTION_SET_SEAT_URL, "roomId=" + roomId + "&boothType=BOOTH_ABILITIES_AUCTION");
        backend.requestAs("13912910002", UrlPathFacility.AUCTION_CONFIRM_PRICE_URL,
                "roomId=" + roomId + "&content=唱歌&times=1天&productId=gift_rose");

        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912910003").get();
        Map<String, Object> auction = (Map<String, Object>) room.get("auction");
        MomentsTest.waitToSee("唱歌");
        StartTest.aMomentLater();
        StartTest.click(R.id.actionBiding1);
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "我的出价:1个") != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.actionBiding10);
        StartTest.waitFor(() -> VoiceRoomTest.findText(screen.getWindow().getDecorView(), "我的出价:11个") != null);
        String me = backend.store().userByPhone("13912910003").id;
        assertEquals(11, ((Map<String, Integer>) auction.get("bids")).get(me).intValue());

        // the auctioneer closes the bidding: the winner is offered to pay Mei with the gifts he bid
        backend.requestAs("13912910001", UrlPathFacility.AUCTION_NEXT_STEP_URL, "roomId=" + roomId);
        StartTest.waitFor(() -> "resulting".equals(auction.get("step")));
        assertEquals(me, auction.get("winner"));
        StartTest.waitFor(() -> screen.findViewById(R.id.resulting_action) != null && screen.findViewById(R.id.resulting_action).isShown());
        MomentsTest.waitToSee("成交价：玫瑰 x11");
        RoomAuctionItemTest.insideThePage(screen, R.id.resulting_action, R.id.resulting_progress, R.id.resulting_avatar1);
        StartTest.aMomentLater();
        StartTest.click(R.id.resulting_action);
        StartTest.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.obvovik.lanling.feature.gift.ChatroomGiftBottomSheetDialog));
    }
}
