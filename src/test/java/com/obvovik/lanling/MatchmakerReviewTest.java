package com.obvovik.lanling;

import android.widget.TextView;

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

/**
 * Live rooms: a man takes the free seat of a blind-date room; when he leaves the room from the
 * seat, the live list asks him to rate the matchmaker, and he rates her satisfied with a label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MatchmakerReviewTest {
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

    /** The review sheet on screen, from the screen its window is on. */
    private static com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog reviewSheet() {
        for (android.view.View root : ScreenText.roots()) {
            android.content.Context c = root.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof android.app.Activity)) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (root.findViewById(R.id.fl_satisfy) != null && c instanceof androidx.fragment.app.FragmentActivity) {
                return (com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog) ((androidx.fragment.app.FragmentActivity) c)
                        .getSupportFragmentManager().findFragmentByTag("MatchmakerReviewsBottomDialog");
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aGuestLeavingHisSeatRatesTheMatchmaker() {
        Store.User host = backend.addUser("13913001301", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        backend.addUser("13913001302", "Lan").sex = "MAN";
        ActivityController<LiveRoomAudienceActivity> controller = LiveRoomTest.enterFromTheList(backend, "13913001302", "Mei's blind date");
        LiveRoomAudienceActivity room = controller.get();
        Store.User me = backend.store().userByPhone("13913001302");

        // his seat is free: "apply" seats him, and his app joins the room's call
        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply) != null && room.findViewById(R.id.layout_apply).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply);
        StartTest.waitFor(() -> me.id.equals(((Map<Integer, String>) live.get("seats")).get(1)));
        LiveRoomPlayerFragment page = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room);
        StartTest.waitFor(() -> page.isOnSeat() && page.getInSeat() == Boolean.TRUE);
        StartTest.waitFor(() -> live.get("rtc." + me.id) != null); // his app reports the call it joined
        assertEquals(true, live.get("rtc." + me.id));

        // he leaves the room from his seat: the list asks him about the matchmaker
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_close);
        StartTest.waitFor(() -> ScreenText.roots().stream().anyMatch(r -> r.findViewById(R.id.fl_satisfy) != null));
        // the sheet only keeps the labels' list it asks for on opening (MatchmakerEventHandler): a tap before it came shows none
        StartTest.waitFor(() -> reviewSheet() != null && reviewSheet().getSatisfaction() != null);
        StartTest.aMomentLater();
        StartTest.click(R.id.fl_satisfy);
        StartTest.waitFor(() -> ScreenText.describe().contains("热情周到"));
        StartTest.aMomentLater();
        android.view.View label = VoiceRoomTest.findText(ScreenText.roots().get(ScreenText.roots().size() - 1), "热情周到");
        ScreenText.tapView((android.view.View) label.getParent()); // the label's row
        StartTest.aMomentLater();
        StartTest.click(R.id.bt_anonymous_submit);
        StartTest.waitFor(() -> host.extra.containsKey("matchmakerFeedback." + me.id));
        assertEquals("{\"satisfaction\":true,\"message\":\"热情周到\",\"custom\":\"\"}", host.extra.get("matchmakerFeedback." + me.id));

        // the closed room goes: his seat is free again, so whoever enters next (he too) is not shown on it
        controller.pause().stop().destroy();
        StartTest.waitFor(() -> ((Map<Integer, String>) live.get("seats")).isEmpty());
    }
}
