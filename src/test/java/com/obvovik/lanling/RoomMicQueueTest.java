package com.obvovik.lanling;

import android.Manifest;
import android.widget.TextView;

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

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** In a room whose free mic is off, the seat button puts a listener in the mic queue, which he may leave again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomMicQueueTest {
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
    public void inQueueModeTheSeatButtonQueuesTheListenerWhoMayLeaveTheQueue() {
        Store.User host = backend.addUser("13913200001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        room.put("micMode", "MIC_MODE_QUEUE");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913200003").get();
        String me = backend.store().userByPhone("13913200003").id;
        assertEquals("0", ((TextView) screen.findViewById(R.id.set_seat_button)).getText().toString()); // nobody waiting

        StartTest.aMomentLater();
        StartTest.click(R.id.set_seat_button);
        RoomListTest.tapText("立即上麦");
        StartTest.waitFor(() -> ((List<String>) room.get("queue")).contains(me));
        assertEquals(true, !((List<String>) room.get("seats")).contains(me));
        StartTest.waitFor(() -> "1".contentEquals(((TextView) screen.findViewById(R.id.set_seat_button)).getText()));

        // the queue again: he is in it and may cancel
        // a tap outside the queue sheet closes it
        screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog)
                .forEach(f -> tapBeside((android.view.View) f.requireView().getParent()));
        StartTest.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.obvovik.lanling.feature.room.fragment.RoomMicQueueDialog));
        StartTest.aMomentLater();
        StartTest.click(R.id.set_seat_button);
        RoomListTest.tapText("取消申请");
        StartTest.waitFor(() -> ((List<String>) room.get("queue")).isEmpty());
    }

    /**
     * A finger's tap beside a sheet's content: down and up near the top right corner of the full-window container that
     * holds it (where the sheet shows nothing), through its window's root view.
     */
    static void tapBeside(android.view.View container) {
        android.graphics.Rect visible = new android.graphics.Rect();
        container.getGlobalVisibleRect(visible);
        float inset = 10 * container.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, visible.right - inset, visible.top + inset, 0);
            event.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            container.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
