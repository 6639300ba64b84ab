package com.obvovik.lanling;

import android.Manifest;
import android.view.View;

import app.av.call.agora.InstanceHolder;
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
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A listener in a voice room takes a seat, mutes his own voice there and leaves the seat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomSeatTest {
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
    public void aListenerTakesASeatMutesHisVoiceAndLeavesTheSeat() {
        Store.User host = backend.addUser("13912200001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13912200002").get();
        String me = backend.store().userByPhone("13912200002").id;
        View mic = screen.findViewById(R.id.mic_button);

        StartTest.aMomentLater();
        StartTest.click(R.id.set_seat_button);
        StartTest.waitFor(() -> ((List<String>) room.get("seats")).indexOf(me) == 0);
        View[] name = new View[1];
        StartTest.waitFor(() -> (name[0] = VoiceRoomTest.findText(screen.getWindow().getDecorView(), "Lan")) != null);
        StartTest.waitFor(mic::isShown);

        StartTest.aMomentLater();
        ScreenText.tapView(mic);
        StartTest.waitFor(() -> ((Set<String>) room.get("muted")).contains(me));
        StartTest.waitFor(() -> InstanceHolder.INSTANCE.getSession().getRtcEngine().isLocalAudioMuted());
        assertTrue(mic.isSelected());

        // his own seat opens his panel, whose one action takes him off the seat
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Lan"));
        RoomListTest.tapText(screen.getString(R.string.family_room_user_bottom_dialog_action_down_seat));
        MomentsTest.waitToSee("确认下麦旁听？");
        StartTest.aMomentLater();
        StartTest.click(R.id.primary_button);
        StartTest.waitFor(() -> !((List<String>) room.get("seats")).contains(me));
        StartTest.waitFor(() -> !mic.isShown());
        assertEquals("1号麦", ((android.widget.TextView) MomentsTest.rowShowing("1号麦").findViewById(R.id.name)).getText().toString());
    }
}
