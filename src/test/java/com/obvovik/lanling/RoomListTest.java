package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;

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

/**
 * Voice rooms as the program reaches them: a moment of a user who is in a voice room shows him there;
 * tapping his avatar enters his room, and back from a room shows the room list (a room's own cover, its red packet's
 * mark), browsed by tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomListTest {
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

    /**
     * Logs in as phone (named Lan) and enters the voice room that host is in, from host's moment on
     * the moments tab (a tap on his avatar); gives the room screen.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<RoomActivity> enterFromHostsMoment(LocalBackend backend, Store.User host, Map<String, Object> room, String phone) {
        ((Set<String>) room.get("members")).add(host.id);
        backend.store().addMoment(host.id, "Come and talk, " + host.name);
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        MomentsTest.waitToSee("Come and talk, " + host.name);
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Come and talk, " + host.name).findViewById(R.id.avatar));
        ActivityController<RoomActivity> screen = Robolectric.buildActivity(RoomActivity.class,
                MomentsTest.nextStartedOf(RoomActivity.class, main)).setup();
        MomentsTest.waitToSee((String) room.get("roomName"));
        return screen;
    }

    /** Back from a room: the room list opens over it, and the room, stopped, goes on (minimised). */
    static RoomListActivity backToTheRoomList(ActivityController<RoomActivity> room) {
        StartTest.aMomentLater();
        room.get().onBackPressed();
        RoomListActivity list = Robolectric.buildActivity(RoomListActivity.class,
                MomentsTest.nextStartedOf(RoomListActivity.class, room.get())).setup().get();
        room.pause().stop();
        return list;
    }

    /** After a user's pause, taps the view (or its nearest tappable parent) that shows this text, on the topmost window showing it. */
    static void tapText(String text) {
        MomentsTest.waitToSee(text);
        StartTest.aMomentLater();
        ScreenText.settle(); // a page that slides in has come
        View hit = null;
        for (View root : ScreenText.roots()) {
            View found = tappableShowing(root, text);
            hit = found != null ? found : hit; // the topmost window that shows it where a finger reaches
        }
        if (hit == null) {
            throw new AssertionError("\"" + text + "\" can't be tapped:\n" + ScreenText.describe());
        }
        ScreenText.tapView(hit);
    }

    /** The control (or a dialog's list row) that shows this text inside the window, not on a pager's page beside it. */
    private static View tappableShowing(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
            View target = view;
            while (target != null && !target.hasOnClickListeners() && !(target.getParent() instanceof android.widget.AbsListView)) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            return target != null && ScreenText.tappable(target) ? target : null;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = tappableShowing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void backFromARoomShowsTheRoomListWhoseTagTabEntersAnotherRoom() throws Exception {
        Store.User host = backend.addUser("13912100001", "Host");
        Store.User mei = backend.addUser("13912100002", "Mei");
        Map<String, Object> hostsRoom = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        Map<String, Object> meisRoom = backend.store().addRoom(mei, "Mei's friends", "ROOM_TAG_FRIEND");
        meisRoom.put("coverUrl", backend.baseUrl() + "static/cover-13912100002.png"); // the cover she picked
        ActivityController<RoomActivity> first = enterFromHostsMoment(backend, host, hostsRoom, "13912100003");
        RoomActivity room = first.get();
        String me = backend.store().userByPhone("13912100003").id;
        assertTrue(((Set<String>) hostsRoom.get("members")).contains(me));
        backend.adminCreditCoins(host.phone, 10); // the host sends a red packet in his room, from his app
        assertEquals(200, backend.postAs(host.phone, ApiUrls.SEND_RED_PACKET_URL, "toOtherId=" + hostsRoom.get("roomId") + "&coinAmount=10&num=2"));

        RoomListActivity list = backToTheRoomList(first);
        // his room's row shows the mark of its red packet, not emptied yet; Mei's, the cover she picked
        StartTest.waitFor(() -> VoiceRoomTest.findText(list.getWindow().getDecorView(), "Host's room") != null);
        android.widget.ImageView mark = MomentsTest.rowShowing("Host's room").findViewById(R.id.chat_room_lottie_torvi_lin);
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        tapText("交友");
        MomentsTest.waitToSee("Mei's friends");
        ((com.facebook.drawee.view.SimpleDraweeView) MomentsTest.rowShowing("Mei's friends").findViewById(R.id.room_bg_view))
                .getTopLevelDrawable().setVisible(true, false);
        ChatTest.waitLong(() -> backend.calls().contains("/static/cover-13912100002.png"));
        tapText("Mei's friends");
        // entering another room first closes the one he is still in (minimised)
        StartTest.waitFor(room::isFinishing);
        first.destroy();
        StartTest.waitFor(() -> !((Set<String>) hostsRoom.get("members")).contains(me));
        RoomActivity next = Robolectric.buildActivity(RoomActivity.class,
                MomentsTest.nextStartedOf(RoomActivity.class, list)).setup().get();
        assertEquals(meisRoom.get("roomId"), next.getIntent().getStringExtra("key_room_id"));
        StartTest.waitFor(() -> ((Set<String>) meisRoom.get("members")).contains(me));
    }
}
