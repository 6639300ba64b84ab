package com.obvovik.lanling;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.av.call.agora.InstanceHolder;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;
import com.obvovik.lanling.router.Router;

import io.agora.rtc.RtcEngine;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice rooms: the room list, entering a room (RTC channel joined) and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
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
        // what the user allows when the room asks for the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = findText(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRoomFromTheListIsEnteredWithItsChannelJoinedAndLeftAndNotEnteredOnceTheHostBlockedHim() {
        Store.User host = backend.addUser("13912000001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Lan's room", "ROOM_TAG_TALK");
        MainActivity main = StartTest.mainAs(backend, "13912000002", "Lan");
        String me = backend.store().userByPhone("13912000002").id;
        while (StartTest.nextStarted(main) != null) {
            // screens started before the room list
        }

        Router.getInstance().openRoomList(main, "main");
        RoomListActivity list = Robolectric.buildActivity(RoomListActivity.class, StartTest.nextStarted(main)).setup().get();
        View[] item = new View[1];
        StartTest.waitFor(() -> (item[0] = findText(list.getWindow().getDecorView(), "Lan's room")) != null);
        StartTest.aMomentLater();
        while (item[0].getParent() instanceof View && !item[0].hasOnClickListeners()) {
            item[0] = (View) item[0].getParent();
        }
        ScreenText.tapView(item[0]);

        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(RoomActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(((Set<String>) room.get("members")).contains(me));
        org.robolectric.android.controller.ActivityController<RoomActivity> roomScreen =
                Robolectric.buildActivity(RoomActivity.class, next[0]).setup();
        RoomActivity screen = roomScreen.get();
        StartTest.waitFor(() -> {
            RtcEngine engine = InstanceHolder.INSTANCE.getSession().getRtcEngine();
            return engine != null && room.get("channelId").equals(engine.getCurrentChannel());
        });
        StartTest.waitFor(() -> findText(screen.getWindow().getDecorView(), "Lan's room") != null);

        // the close button's sheet: exit
        StartTest.aMomentLater();
        StartTest.click(R.id.close);
        StartTest.aMomentLater();
        StartTest.click(R.id.exit);
        assertTrue(screen.isFinishing());
        roomScreen.pause().stop().destroy();
        StartTest.waitFor(() -> !((Set<String>) room.get("members")).contains(me));
        StartTest.waitFor(() -> InstanceHolder.INSTANCE.getSession().getRtcEngine().getCurrentChannel() == null);

        // the host blocks him: the room no longer lets him in, and the app shows the room list again
        host.blocked.add(me);
        while (StartTest.nextStarted(list) != null) {
            // screens started before this tap
        }
        StartTest.aMomentLater();
        ScreenText.tapView(item[0]);
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(list)) != null);
        assertEquals(RoomListActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(((Set<String>) room.get("members")).isEmpty());
    }
}
