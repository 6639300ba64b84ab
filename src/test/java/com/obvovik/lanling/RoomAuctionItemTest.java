package com.obvovik.lanling;

import android.Manifest;
import android.graphics.Rect;
import android.view.View;
import app.base.module.config.net.UrlPathFacility;
import app.font.ApiUrls;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In an auction room a listener takes the auctioned user's booth, picks her item on the item sheet, which opens the bidding; the board shows the bidders. Off the booth, with seven bidders, she still sees the booth and bids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomAuctionItemTest {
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
    public void sheTakesTheBoothPicksHerItemAndTheBoardListsTheBids() throws Exception {
        Store.User host = backend.addUser("13914100001", "Host");
        Store.User wei = backend.addUser("13914100002", "Wei");
        Store.User su = backend.addUser("13914100004", "Su");
        Map<String, Object> room = backend.store().addRoom(host, "Host's auctions", "ROOM_TAG_AUCTION");
        room.put("roomGame", "AUCTION_GAME");
        ((Set<String>) room.get("members")).addAll(Arrays.asList(host.id, wei.id, su.id));
        String roomId = (String) room.get("roomId");
        // the host holds the auctioneer's booth
        backend.requestAs("13914100001", UrlPathFacility.AUCTION_SET_SEAT_URL, "roomId=" + roomId + "&boothType=BOOTH_ABILITIES_AUCTION_OWNER");
        Map<String, Object> auction = (Map<String, Object>) room.get("auction");

        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13914100003").get();
        String me = backend.store().userByPhone("13914100003").id;
        // she takes the empty auctioned user's booth
        StartTest.waitFor(() -> "虚位以待".contentEquals(((android.widget.TextView) screen.findViewById(R.id.auctionedUserName)).getText()));
        StartTest.aMomentLater();
        StartTest.click(R.id.auctionedUserAvatar);
        StartTest.waitFor(() -> me.equals(auction.get("auctionedUser")));

        // her item: a content, a period and the gift from the item sheet
        StartTest.waitFor(() -> screen.findViewById(R.id.bidingGoodsAction).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.bidingGoodsAction);
        RoomListTest.tapText("唱歌");
        RoomListTest.tapText("1天");
        GiftsTest.waitForTheRosePicked();
        StartTest.aMomentLater();
        StartTest.click(R.id.action_button);
        StartTest.waitFor(() -> "bidding".equals(auction.get("step")));
        assertEquals("唱歌", auction.get("content"));
        assertEquals("1天", auction.get("times"));
        assertEquals("gift_rose", auction.get("productId"));

        // Wei and Su bid: the board lists both, their names shown inside it
        backend.requestAs("13914100002", UrlPathFacility.AUCTION_ADD_PRICE_URL, "roomId=" + roomId + "&count=10");
        backend.requestAs("13914100004", UrlPathFacility.AUCTION_ADD_PRICE_URL, "roomId=" + roomId + "&count=11");
        View board = screen.findViewById(R.id.bidingRankList);
        StartTest.waitFor(() -> onTheBoard(board, "Wei") && onTheBoard(board, "10个")
                && onTheBoard(board, "Su") && onTheBoard(board, "11个"));

        // the owner takes her off the booth, Wei offers his dancing and seven bid: she, a listener now,
        // sees the booth's name and the bid buttons inside the stage's page, and bids one more
        backend.requestAs("13914100001", ApiUrls.kickOutSeatAuctionUrl, "roomId=" + roomId + "&userId=" + me);
        backend.requestAs("13914100002", UrlPathFacility.AUCTION_SET_SEAT_URL, "roomId=" + roomId + "&boothType=BOOTH_ABILITIES_AUCTION");
        backend.requestAs("13914100002", UrlPathFacility.AUCTION_CONFIRM_PRICE_URL, "roomId=" + roomId + "&content=跳舞&times=1天&productId=gift_rose");
        for (int i = 1; i <= 7; i++) {
            ((Set<String>) room.get("members")).add(backend.addUser("1391410001" + i, "Bidder" + i).id);
            backend.requestAs("1391410001" + i, UrlPathFacility.AUCTION_ADD_PRICE_URL, "roomId=" + roomId + "&count=" + i);
        }
        StartTest.waitFor(() -> onTheBoard(board, "Bidder1") && screen.findViewById(R.id.actionBiding1).isShown()
                && "Wei".contentEquals(((android.widget.TextView) screen.findViewById(R.id.auctionedUserName)).getText()));
        StartTest.aMomentLater();
        insideThePage(screen, R.id.actionBiding1, R.id.actionBiding10, R.id.auctionedUserName);
        StartTest.click(R.id.actionBiding1);
        StartTest.waitFor(() -> Integer.valueOf(1).equals(((Map<String, Integer>) auction.get("bids")).get(me)));
        StartTest.waitFor(() -> screen.findViewById(R.id.bidingMineBid).isShown());
        StartTest.aMomentLater();
        insideThePage(screen, R.id.bidingMineBid, R.id.actionBiding1, R.id.actionBiding10, R.id.auctionedUserName);
    }

    /** Each view is shown, has a height and lies wholly inside the stage's page as it is on screen. */
    static void insideThePage(RoomActivity screen, int... ids) {
        Rect inPage = new Rect(), shown = new Rect();
        assertTrue(screen.findViewById(R.id.stage_view_pager).getGlobalVisibleRect(inPage));
        for (int id : ids) {
            View view = screen.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id) + " inside the page", view.isShown() && view.getGlobalVisibleRect(shown)
                    && view.getHeight() > 0 && shown.height() == view.getHeight() && inPage.contains(shown));
        }
    }

    /** The text is shown and laid out wholly inside the bidding board. */
    private static boolean onTheBoard(View board, String name) {
        View text = VoiceRoomTest.findText(board, name);
        Rect inBoard = new Rect(), shown = new Rect();
        return text != null && board.getGlobalVisibleRect(inBoard) && text.getGlobalVisibleRect(shown)
                && text.getHeight() > 0 && shown.height() == text.getHeight() && inBoard.contains(shown);
    }
}
