package com.obvovik.lanling;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import android.view.View;
import android.widget.TextView;

import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

/** Live rooms: a host's avatar on her moment leads into her live, and his host seat shows her and her mosaic switch, an empty seat no name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveHostAvatarTest {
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
    public void aHostsAvatarOnHerMomentLeadsIntoHerLive() throws Exception {
        Store.User host = backend.addUser("13913002701", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's live");
        live.put("type", "ROOM_TYPE_ATTACH");
        backend.store().addMoment(host.id, "Come and watch my live");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13913002702", "Lan");
        Store.User lan = backend.store().userByPhone("13913002702");

        MomentsTest.waitToSee("Come and watch my live");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Come and watch my live").findViewById(R.id.avatar));
        LiveRoomAudienceActivity room = Robolectric.buildActivity(LiveRoomAudienceActivity.class,
                MomentsTest.nextStartedOf(LiveRoomAudienceActivity.class, main)).setup().get();
        StartTest.waitFor(() -> VoiceRoomTest.findText(room.getWindow().getDecorView(), "Mei's live") != null);
        StartTest.waitFor(() -> ((Set<String>) live.get("members")).contains(lan.id));

        // she switches her mosaic on from her app: his room hears it
        // the room plays once it may be watched, and then its chat room is entered (as LiveRoomTest.enterFromTheList)
        LiveRoomPlayerFragment page = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room);
        StartTest.waitFor(() -> page.getViewModel().getPlayer() != null
                && page.getViewModel().getPlayer().getCurrentState() == LivePlayer.STATE.PLAYING);
        // his host seat shows her; her mosaic covers it
        View hostSeat = page.getViewBinding().hostSeat;
        TextView hostName = hostSeat.findViewById(R.id.tv_name);
        StartTest.waitFor(() -> "Mei".contentEquals(hostName.getText()) && hostName.isShown());
        LiveSeatKickTest.showsWithin(hostSeat, R.id.tv_name, R.id.tv_desc, R.id.layout_user_info);
        // a seat nobody took shows no name
        org.junit.Assert.assertFalse(page.getViewBinding().maleSeat.findViewById(R.id.tv_name).isShown());
        backend.requestAs("13913002701", ApiUrls.LIVE_MASKED_STATUS, "maskedStatus=true");
        StartTest.waitFor(() -> hostSeat.findViewById(R.id.iv_no_face).getVisibility() == View.VISIBLE);
    }
}
