package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity;
import com.obvovik.lanling.feature.live.activity.LiveRoomListActivity;
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment;
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment;
import com.netease.neliveplayer.playerkit.sdk.LivePlayer;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.router.deeplink.DeepLinkDispatchActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live rooms: the live list (as the deep-link table opens it), entering a matchmaker's room and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LiveRoomTest {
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
        // what the user allows when the live room asks for camera and microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
    }

    /**
     * Nothing in the app's code opens the live list: its link, in the deep-link table of the app's
     * shipped config (assets/init/config.json, routeList), opens it through the app's link entry.
     */
    static ActivityController<LiveRoomListActivity> openTheList(android.app.Activity main) {
        while (StartTest.nextStarted(main) != null) {
            // screens started before the live list
        }
        Robolectric.buildActivity(DeepLinkDispatchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("app://router.example/live/list"))).setup();
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(main)) != null);
        assertEquals(LiveRoomListActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(LiveRoomListActivity.class, next[0]).setup();
    }

    /** Logs in as phone (named Lan), opens the live list, taps the room named liveName; gives the room screen. */
    static ActivityController<LiveRoomAudienceActivity> enterFromTheList(LocalBackend backend, String phone, String liveName) {
        LiveRoomListActivity list = openTheList(StartTest.mainAs(backend, phone, "Lan")).get();
        tapTheRoom(list, liveName);

        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(LiveRoomAudienceActivity.class.getName(), next[0].getComponent().getClassName());
        ActivityController<LiveRoomAudienceActivity> room = Robolectric.buildActivity(LiveRoomAudienceActivity.class, next[0]).setup();
        StartTest.waitFor(() -> VoiceRoomTest.findText(room.get().getWindow().getDecorView(), liveName) != null);
        // the room plays once it may be watched (can-join's answer), and then its chat room is entered: till then
        // a tap on "apply" only says the room is initialising, a text is not sent and the room's messages pass him by
        LiveRoomPlayerFragment page = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(room.get());
        StartTest.waitFor(() -> page.getViewModel().getPlayer() != null
                && page.getViewModel().getPlayer().getCurrentState() == LivePlayer.STATE.PLAYING);
        return room;
    }

    /** Taps the room named liveName in the live list. */
    static void tapTheRoom(LiveRoomListActivity list, String liveName) {
        View[] item = new View[1];
        StartTest.waitFor(() -> (item[0] = VoiceRoomTest.findText(list.getWindow().getDecorView(), liveName)) != null);
        StartTest.aMomentLater();
        while (!(item[0].getParent() instanceof RecyclerView)) {
            item[0] = (View) item[0].getParent();
        }
        // BaseQuickAdapter's own click handler asks the view holder for getBindingAdapterPosition,
        // which the RecyclerView 1.1.0 on the class path lacks; the item listener it would call is
        // called here as it would call it.
        RecyclerView recycler = (RecyclerView) item[0].getParent();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, item[0], recycler.getChildAdapterPosition(item[0]) - adapter.getHeaderLayoutCount());
    }

    @Test
    public void anExclusiveRoomFromTheListIsEnteredOnApplying() {
        Store.User host = backend.addUser("13913000011", "Mei");
        backend.store().addLive(host, "Mei's exclusive date").put("tag", "ROOM_TAG_PRIVACY");
        LiveRoomListActivity list = openTheList(StartTest.mainAs(backend, "13913000012", "Lan")).get();
        tapTheRoom(list, "Mei's exclusive date");
        // an exclusive room asks first: "apply now" goes on into the room
        StartTest.waitFor(() -> ScreenText.describe().contains("专属相亲需要申请"));
        StartTest.aMomentLater();
        assertTrue(ScreenText.tap("立即申请"));
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(LiveRoomAudienceActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void swipingToTheNextRoomLeavesOneInputBar() {
        backend.store().addLive(backend.addUser("13913000021", "Mei"), "Mei's first date");
        Object yans = backend.store().addLive(backend.addUser("13913000022", "Yan"), "Yan's first date").get("liveId");
        LiveRoomAudienceActivity screen = enterFromTheList(backend, "13913000023", "Mei's first date").get();
        StartTest.waitFor(() -> inputBars(screen).size() == 1);
        for (int page = 0; page < screen.getFragments().size(); page++) {
            if (yans.equals(((LiveRoomPlayerFragment) screen.getFragments().get(page)).getLiveId())) {
                screen.getViewBinding().viewPager.setCurrentItem(page);
            }
        }
        // the input bar of Yan's room stands in for Mei's
        StartTest.waitFor(() -> inputBars(screen).stream().anyMatch(f -> String.valueOf(yans).equals(f.getLiveId())));
        assertEquals(1, inputBars(screen).size());
    }

    @Test
    public void swipingToABlindDateRoomGivesItsInputBarItsType() {
        backend.store().addLive(backend.addUser("13913000024", "Mei"), "Mei's studio");
        Map<String, Object> yans = backend.store().addLive(backend.addUser("13913000025", "Yan"), "Yan's blind date");
        yans.put("type", "ROOM_TYPE_ATTACH");
        ActivityController<LiveRoomAudienceActivity> room = enterFromTheList(backend, "13913000026", "Mei's studio");
        LiveRoomAudienceActivity screen = room.get();
        StartTest.waitFor(() -> inputBars(screen).size() == 1);
        for (int page = 0; page < screen.getFragments().size(); page++) {
            if (yans.get("liveId").equals(((LiveRoomPlayerFragment) screen.getFragments().get(page)).getLiveId())) {
                screen.getViewBinding().viewPager.setCurrentItem(page, false); // its page is on before its owner is fetched
            }
        }
        StartTest.waitFor(() -> inputBars(screen).stream().anyMatch(f -> String.valueOf(yans.get("liveId")).equals(f.getLiveId())));
        assertEquals("ROOM_TYPE_ATTACH", inputBars(screen).get(0).getLiveType());
        StartTest.aMomentLater();
        ScreenText.tapView(screen.findViewById(R.id.btn_close));
        StartTest.waitFor(screen::isFinishing);
        room.pause().stop().destroy();
    }

    private static java.util.List<LiveBottomInputFragment> inputBars(LiveRoomAudienceActivity screen) {
        java.util.List<LiveBottomInputFragment> bars = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveBottomInputFragment) {
                bars.add((LiveBottomInputFragment) f);
            }
        }
        return bars;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aMatchmakersRoomFromTheListIsEnteredAndLeft() throws Exception {
        Store.User host = backend.addUser("13913000001", "Mei");
        Map<String, Object> live = backend.store().addLive(host, "Mei's blind date");
        ActivityController<LiveRoomAudienceActivity> room = enterFromTheList(backend, "13913000002", "Mei's blind date");
        String me = backend.store().userByPhone("13913000002").id;
        LiveRoomAudienceActivity screen = room.get();
        // the room screen shows the matchmaker's room, counts the user in and plays its stream
        assertTrue(((Set<String>) live.get("members")).contains(me));
        LiveRoomPlayerFragment page = (LiveRoomPlayerFragment) LiveRoomAudienceActivity.Companion.getCurrentFragment(screen);
        StartTest.waitFor(() -> page.getViewModel().getPlayer() != null
                && page.getViewModel().getPlayer().getCurrentState() == LivePlayer.STATE.PLAYING);
        assertEquals(live.get("rtmpPullUrl"), page.getViewModel().getPlayer().getUrl());
        // Kai, who wears an operator's mount, enters: the room's mount player plays his ride
        backend.addUser("13913000003", "Kai");
        backend.requestAs("13913000003", app.font.ApiUrls.URL_MY_DRESS_MOUNT_WEAR, "uniqueKey="
                + backend.adminGrantDress("13913000003", "mount", "白马", 7) + "&wearType=put_on");
        backend.requestAs("13913000003", app.font.ApiUrls.LIVE_ROOM_INFO, "liveId=" + live.get("liveId"));
        StartTest.waitFor(() -> page.getViewBinding().svgaAnimationMount.getDrawable() instanceof com.opensource.svgaplayer.SVGADrawable
                && page.getViewBinding().tipsText.getText().toString().equals("Kai骑着白马进入了直播间"));

        // leaving: the close button ends the screen, the stream stops and the backend counts the user out
        StartTest.aMomentLater();
        LivePlayer player = page.getViewModel().getPlayer();
        ScreenText.tapView(screen.findViewById(R.id.btn_close));
        StartTest.waitFor(screen::isFinishing);
        room.pause().stop().destroy();
        StartTest.waitFor(() -> !((Set<String>) live.get("members")).contains(me));
        assertEquals(LivePlayer.STATE.STOPPED, player.getCurrentState());
    }
}
