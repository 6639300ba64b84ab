package com.obvovik.lanling;


import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The matchmaker's review sheet, asked of a guest who left his seat, closes by its close button without a review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MatchmakerReviewCloseTest {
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
    public void theReviewSheetClosesByItsCloseButton() {
        Store.User host = backend.addUser("13913001311", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        backend.addUser("13913001312", "Lan").sex = "MAN";
        ActivityController<LiveRoomAudienceActivity> controller = LiveRoomTest.enterFromTheList(backend, "13913001312", "Mei's blind date");
        LiveRoomAudienceActivity room = controller.get();
        Store.User me = backend.store().userByPhone("13913001312");

        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply) != null && room.findViewById(R.id.layout_apply).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply);
        StartTest.waitFor(() -> me.id.equals(((Map<Integer, String>) live.get("seats")).get(1)));
        LiveRoomPlayerFragment page = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room);
        StartTest.waitFor(() -> page.isOnSeat() && page.getInSeat() == Boolean.TRUE);

        // he leaves the room from his seat: the list asks him about the matchmaker, and he closes the sheet
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_close);
        StartTest.waitFor(() -> ScreenText.roots().stream().anyMatch(r -> r.findViewById(R.id.fl_satisfy) != null));
        StartTest.aMomentLater();
        android.view.View close = ScreenText.roots().get(ScreenText.roots().size() - 1).findViewById(R.id.close);
        android.graphics.Rect shown = new android.graphics.Rect();
        close.getGlobalVisibleRect(shown);
        assertEquals(close.getHeight(), shown.height()); // the whole button inside the window
        StartTest.click(R.id.close);
        StartTest.waitFor(() -> ScreenText.roots().stream().noneMatch(r -> r.findViewById(R.id.fl_satisfy) != null));
        assertEquals(false, host.extra.containsKey("matchmakerFeedback." + me.id));
        controller.pause().stop().destroy();
    }
}
