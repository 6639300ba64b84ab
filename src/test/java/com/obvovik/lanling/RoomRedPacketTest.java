package com.obvovik.lanling;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.feature.redpacket.RedPacketOpenDialogFragment;
import backend.FamilyApi;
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

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A red packet sent in a voice room: paid from his coins, split into shares, shown in the room's messages, and grabbed from the room's red packet button; its message then shows his share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RoomRedPacketTest {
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

    /** Types into the field with this id on the top window that has it. */
    private static void typeInto(int id, String text) {
        java.util.List<android.view.View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            EditText field = roots.get(i).findViewById(id);
            if (field != null) {
                field.setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + id);
    }

    @Test
    public void aRedPacketSentInTheRoomIsPaidSplitShownAndGrabbed() {
        Store.User host = backend.addUser("13913100001", "Host");
        Map<String, Object> room = backend.store().addRoom(host, "Host's room", "ROOM_TAG_TALK");
        RoomActivity screen = RoomListTest.enterFromHostsMoment(backend, host, room, "13913100003").get();
        backend.adminCreditCoins("13913100003", 100);

        StartTest.aMomentLater();
        StartTest.click(R.id.iv_send_red);
        MomentsTest.waitToSee("房间内所有人"); // the send form's choices came
        typeInto(R.id.coin_amount_edit_text, "10");
        typeInto(R.id.amount_edit_text, "3");
        typeInto(R.id.title_edit_text, "Lucky");
        StartTest.aMomentLater();
        StartTest.click(R.id.send_button);

        StartTest.waitFor(() -> !backend.store().redPackets.isEmpty());
        FamilyApi.RedPacket packet = backend.store().redPackets.values().iterator().next();
        assertEquals("room:" + room.get("roomId"), packet.familyId);
        assertEquals(Arrays.asList(4L, 3L, 3L), packet.shares);
        assertEquals(90, backend.store().userByPhone("13913100003").coins);
        MomentsTest.waitToSee("Lucky");

        // the room's red packet button: he opens it and takes the first share
        StartTest.waitFor(() -> screen.findViewById(R.id.ll_red_timer).isShown());
        StartTest.aMomentLater();
        StartTest.click(R.id.lottie_red_paper);
        StartTest.waitFor(() -> ScreenText.describe().contains("open_button"));
        StartTest.aMomentLater();
        StartTest.click(R.id.open_button);
        StartTest.waitFor(() -> { // under the store's lock: the grab's share, note and coins are made in one go under it
            synchronized (backend.store()) {
                return packet.grabs.containsKey(backend.store().userByPhone("13913100003").id);
            }
        });
        assertEquals(Arrays.asList(3L, 3L), packet.shares);
        assertEquals(94, backend.store().userByPhone("13913100003").coins);
        // the opened packet's dialog shows his share
        MomentsTest.waitToSee("抢到4金币");

        // he closes it with the back key (his own packet's dialog has no button); the taken packet's
        // message in the chat shows his share again. The packet's timer checks it too when its first
        // second is over: when that answer comes after the close, its dialog (the taken packet's, the
        // same) shows instead, and one dialog shows at a time
        StartTest.aMomentLater();
        FragmentManager dialogs = screen.getSupportFragmentManager();
        DialogFragment first = (DialogFragment) dialogs.findFragmentByTag(RedPacketOpenDialogFragment.TAG);
        first.getDialog().onBackPressed();
        StartTest.waitFor(() -> dialogs.findFragmentByTag(RedPacketOpenDialogFragment.TAG) != first);
        if (dialogs.findFragmentByTag(RedPacketOpenDialogFragment.TAG) == null) {
            RoomListTest.tapText("Lucky");
        }
        StartTest.waitFor(() -> dialogs.findFragmentByTag(RedPacketOpenDialogFragment.TAG) != null);
        Fragment again = dialogs.findFragmentByTag(RedPacketOpenDialogFragment.TAG);
        StartTest.waitFor(() -> again.getView() != null
                && "抢到4金币".contentEquals(((TextView) again.getView().findViewById(R.id.title)).getText()));
        assertFalse(screen.isFinishing());
    }
}
