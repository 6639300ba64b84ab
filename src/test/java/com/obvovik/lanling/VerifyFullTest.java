package com.obvovik.lanling;

import android.Manifest;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.room.activity.RoomListActivity;
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity;
import com.obvovik.lanling.router.Router;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Full real-name verification, asked for when creating a voice room: the room list's create button
 * offers it to an unverified user; the check (RealIdentity) answers "not verified", which the screen
 * shows as failed, ready to retry.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyFullTest {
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
    }

    @Test
    public void creatingARoomUnverifiedOffersRealNameVerificationWhichEndsFailed() {
        String phone = "13900000631";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        while (StartTest.nextStarted(main) != null) {
            // screens started before the room list
        }
        Router.getInstance().openRoomList(main, "main"); // as VoiceRoomTest opens it
        RoomListActivity list = Robolectric.buildActivity(RoomListActivity.class, StartTest.nextStarted(main)).setup().get();
        StartTest.aMomentLater();
        StartTest.aMomentLater(); // this button ignores taps in its first second
        StartTest.click(R.id.create_room);
        MomentsTest.waitToSee(list.getString(R.string.av_room_create_full_verify_dialog_positive_button));
        VerifyFullActivity verify = MomentsTest.tapToOpen(list, R.id.primary_button, VerifyFullActivity.class);

        TextView button = verify.findViewById(R.id.button);
        StartTest.waitFor(() -> verify.getString(R.string.verify_human_unverified).contentEquals(button.getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(button);
        StartTest.waitFor(() -> ShadowToast.showedToast("not verified"));
        StartTest.waitFor(() -> verify.getString(R.string.verify_human_fail).contentEquals(button.getText()));
        assertTrue(button.isEnabled());
        assertNotEquals("success", backend.store().userByPhone(phone).extra.get("fullVerify"));
    }
}
