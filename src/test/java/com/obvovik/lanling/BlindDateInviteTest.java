package com.obvovik.lanling;

import android.view.View;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.obvovik.lanling.feature.fate.dialog.OuterBlindDateSystemInviteHostDialog;
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Live rooms: a matchmaker opens a blind-date room with his seat free, and the system invites the
 * man on the main screen; he closes the first popup, and accepts the next one, which takes him into
 * the room and onto the seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BlindDateInviteTest {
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

    /** A matchmaker (a woman) opens her blind-date room from her app; gives the room. */
    private static Map<String, Object> opens(String phone, String name) throws Exception {
        backend.addUser(phone, name).sex = "WOMAN";
        backend.requestAs(phone, ApiUrls.liveOpenInfoUrl, "name=" + phone + "&type=ROOM_TYPE_ATTACH");
        Map<String, Object> live = null;
        for (Map<String, Object> l : backend.store().lives.values()) {
            live = l; // the newest
        }
        return live;
    }

    private static androidx.fragment.app.Fragment popup(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(OuterBlindDateSystemInviteHostDialog.class.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theSystemsInviteShowsOnTheMainScreenAndAcceptingTakesTheSeat() throws Exception {
        backend.addUser("13913001301", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913001301", "Lan");
        Store.User me = backend.store().userByPhone("13913001301");
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED && me.foreground);
        List<Map<String, Object>> invites = backend.store().blindDateInvites;

        // the first room's invite: he closes the popup by tapping beside it
        opens("13913001302", "Mei");
        StartTest.waitFor(() -> popup(main) != null && ScreenText.describe().contains("Mei"));
        StartTest.aMomentLater();
        RoomMicQueueTest.tapBeside((View) popup(main).getView().getParent());
        StartTest.waitFor(() -> "other".equals(invites.get(0).get("state")));

        // the next room's invite: he joins
        Map<String, Object> live = opens("13913001303", "Xue");
        StartTest.waitFor(() -> popup(main) != null && ScreenText.describe().contains("Xue"));
        StartTest.aMomentLater();
        StartTest.click(R.id.fl_free_join_on_looker);
        StartTest.waitFor(() -> "agree".equals(invites.get(1).get("state")));
        assertEquals(live.get("liveId"), invites.get(1).get("liveId"));
        Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                MomentsTest.nextStartedOf(LiveRoomAudienceActivity.class, main)).setup();
        StartTest.waitFor(() -> ((Map<Integer, String>) live.get("seats")).containsValue(me.id));
        assertEquals("agree", invites.get(1).get("state")); // closing the accepted popup keeps the answer
    }
}
