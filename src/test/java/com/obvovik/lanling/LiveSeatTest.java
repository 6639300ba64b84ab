package com.obvovik.lanling;

import android.view.View;
import android.widget.TextView;

import app.font.ApiUrls;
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

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Live rooms: a viewer refuses the matchmaker's seat invite, takes the free seat himself and mutes his mic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveSeatTest {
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
    public void aViewerRefusesTheInviteThenTakesTheFreeSeatAndMutesHisMic() throws Exception {
        Store.User host = backend.addUser("13913000601", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        live.put("type", "ROOM_TYPE_ATTACH");
        backend.addUser("13913000602", "Lan").sex = "MAN";
        LiveRoomAudienceActivity room = LiveRoomTest.enterFromTheList(backend, "13913000602", "Mei's blind date").get();
        Store.User me = backend.store().userByPhone("13913000602");
        me.city = "杭州市";
        // his seat is free: he may apply for it, and he is not on it
        StartTest.waitFor(() -> room.findViewById(R.id.layout_apply).isShown());
        assertNotEquals("已上麦", ((TextView) room.findViewById(R.id.tv_apply_status)).getText().toString());

        // the matchmaker invites him from her app; he refuses
        backend.requestAs("13913000601", ApiUrls.LIVE_INVITE_USER_ATTACH, "liveId=" + live.get("liveId") + "&userId=" + me.id);
        StartTest.waitFor(() -> ScreenText.describe().contains("邀请你视频相亲"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("#refuse_button"));
        StartTest.waitFor(() -> !((Set<String>) live.get("invited")).contains(me.id));

        // he applies: the free seat is his, and his input bar's mic mutes him
        StartTest.aMomentLater();
        StartTest.click(R.id.layout_apply);
        StartTest.waitFor(() -> ((Map<Integer, String>) live.get("seats")).containsValue(me.id));
        StartTest.waitFor(() -> room.findViewById(R.id.btn_mic).isShown());
        // his seat shows his name over his video, and the host's hers
        com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment page =
                (com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room);
        View mySeat = page.getViewBinding().maleSeat;
        StartTest.waitFor(() -> mySeat.findViewById(R.id.video_view).isShown()
                && "Lan".contentEquals(((TextView) mySeat.findViewById(R.id.tv_name)).getText()));
        LiveSeatKickTest.showsWithin(mySeat, R.id.tv_name, R.id.tv_desc, R.id.layout_user_info);
        assertTrue(((TextView) mySeat.findViewById(R.id.tv_desc)).getText().toString().endsWith("杭州市")); // his age and city
        LiveSeatKickTest.showsWithin(page.getViewBinding().hostSeat, R.id.tv_name, R.id.tv_desc, R.id.layout_user_info);
        StartTest.aMomentLater();
        StartTest.click(R.id.btn_mic);
        StartTest.waitFor(() -> live.get("muted") != null && ((Set<String>) live.get("muted")).contains(me.id));
        StartTest.waitFor(() -> room.findViewById(R.id.btn_mic).isSelected());
    }
}
