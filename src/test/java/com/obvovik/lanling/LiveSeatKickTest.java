package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Live rooms: a matchmaker's blind date counter shows the step's and all coins as gifts are given, before and after she lights it; then she takes the man off his seat from his panel, and his emptied seat shows no name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveSeatKickTest {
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
    public void theMatchmakerLightsTheDateThenTakesTheManOffHisSeat() throws Exception {
        LiveRoomActivity room = LiveInviteTest.blindDateRoomOf(backend, "13913002601");
        Map<String, Object> live = backend.store().lives.values().iterator().next();
        String liveId = String.valueOf(live.get("liveId"));
        // a man and a woman come in from their apps and take the seats; she gives him two roses
        Store.User lan = backend.addUser("13913002602", "Lan");
        lan.sex = "MAN";
        Store.User wen = backend.addUser("13913002603", "Wen");
        wen.sex = "WOMAN";
        for (String phone : new String[] {"13913002602", "13913002603"}) {
            backend.requestAs(phone, ApiUrls.LIVE_ROOM_INFO, "liveId=" + liveId + "&type=ROOM_TYPE_ATTACH");
            backend.requestAs(phone, ApiUrls.LIVE_USER_ATTACH, "liveId=" + liveId);
        }
        TextView lanName = room.findViewById(R.id.seat_view_audience_left).findViewById(R.id.tv_name);
        StartTest.waitFor(() -> "Lan".contentEquals(lanName.getText()) && lanName.isShown());
        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) room.findViewById(R.id.seat_view_anchor) // her own seat
                .findViewById(R.id.tv_name)).getText()));
        // his name shows within his seat, over his video; her name, age and user info within hers
        View lanSeat = room.findViewById(R.id.seat_view_audience_left);
        StartTest.waitFor(() -> lanSeat.findViewById(R.id.video_view).isShown());
        showsWithin(lanSeat, R.id.tv_name, R.id.layout_user_info);
        showsWithin(room.findViewById(R.id.seat_view_anchor), R.id.tv_name, R.id.tv_desc, R.id.layout_user_info);
        backend.adminCreditCoins("13913002603", 3);
        String rose = "toUid=" + lan.id + "&productId=gift_rose&roomId=" + liveId + "&productCount=";
        backend.requestAs("13913002603", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, rose + 2);
        TextView coins = room.findViewById(R.id.tvCoinNum);
        StartTest.waitFor(() -> "2/2".contentEquals(coins.getText())); // the room heard the gift

        // she lights the match: the counter shows the coins of the new step (lovers) of all (2); one more rose
        StartTest.aMomentLater();
        StartTest.click(R.id.imgBlindProcessIcon);
        StartTest.waitFor(() -> "0/2".contentEquals(coins.getText()));
        StartTest.waitFor(() -> !room.findViewById(R.id.imgBlindProcessIcon).isShown()); // lit: no light-up control
        org.junit.Assert.assertTrue(room.findViewById(R.id.seat_view_audience_left).isShown());
        backend.requestAs("13913002603", ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, rose + 1);
        StartTest.waitFor(() -> "1/3".contentEquals(coins.getText()));

        // his seat's panel: more, "抱下麦", confirm
        StartTest.aMomentLater();
        View lanInfo = lanSeat.findViewById(R.id.layout_user_info);
        org.junit.Assert.assertTrue(ScreenText.tappable(lanInfo));
        ScreenText.tapView(lanInfo);
        RoomOwnerSeatTest.tapMoreOnPanel();
        RoomListTest.tapText("抱下麦");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !((Map<Integer, String>) live.get("seats")).containsValue(lan.id));
        StartTest.waitFor(() -> ((com.obvovik.lanling.feature.live.view.LiveSeatView) room.findViewById(R.id.seat_view_audience_left)).getUser() == null);
        org.junit.Assert.assertFalse("the emptied seat shows no name", lanName.isShown());
    }

    /** Each of the seat's views is shown with a size inside the seat, the seat inside the window. */
    static void showsWithin(View seat, int... ids) {
        android.graphics.Rect seatRect = new android.graphics.Rect();
        org.junit.Assert.assertTrue(seat.getGlobalVisibleRect(seatRect));
        org.junit.Assert.assertTrue(seatRect.bottom <= seat.getRootView().getHeight());
        for (int id : ids) {
            View view = seat.findViewById(id);
            android.graphics.Rect rect = new android.graphics.Rect();
            org.junit.Assert.assertTrue(view.isShown() && view.getGlobalVisibleRect(rect) && !rect.isEmpty());
            org.junit.Assert.assertTrue(seatRect.contains(rect));
        }
    }
}
