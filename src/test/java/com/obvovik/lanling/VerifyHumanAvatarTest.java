package com.obvovik.lanling;

import android.widget.Button;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.feature.verify.activity.VerifyHumanActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;

/** Real-person verification compares the face with the profile picture: without one, it asks for one and starts no check until one is uploaded there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VerifyHumanAvatarTest {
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
    public void withoutAProfilePictureNoCheckStartsUntilOneIsUploadedThere() throws Exception {
        MainActivity main = StartTest.mainAs(backend, "13900000681", "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        UserActivity profile = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> profile.findViewById(R.id.verify).isShown() // shown from the start, bound with the profile
                && "Lan".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));
        VerifyHumanActivity verify = MomentsTest.tapToOpen(profile, R.id.verify, VerifyHumanActivity.class);
        Button button = verify.findViewById(R.id.button);
        StartTest.waitFor(() -> verify.getString(R.string.verify_human_unverified).contentEquals(button.getText()));

        StartTest.aMomentLater();
        ScreenText.tapView(button);
        String ask = verify.getString(R.string.fate_preference_avatar_nonstandard_identification);
        StartTest.waitFor(() -> ShadowToast.showedToast(ask));
        StartTest.aMomentLater();
        assertFalse(backend.calls().contains("/api/get/verify/token"));

        ScreenText.tapView(verify.findViewById(R.id.change_avatar)); // the sample sheet, whose button picks a picture
        androidx.fragment.app.Fragment[] sheet = new androidx.fragment.app.Fragment[1];
        StartTest.waitFor(() -> (sheet[0] = verify.getSupportFragmentManager().findFragmentByTag("AvatarDemoBottomSheetDialog")) != null
                && sheet[0].getView() != null);
        StartTest.aMomentLater();
        ScreenText.tapView(sheet[0].requireView().findViewById(R.id.button));
        ProfileAvatarTest.pickAndCropScreenshot(verify);
        ChatTest.waitLong(() -> backend.calls().contains("/api/upload/avatar"));
        StartTest.waitFor(() -> !(Boolean) org.robolectric.util.ReflectionHelpers.getField(verify, "isCheckAvatar")); // its check came back
        StartTest.aMomentLater();
        ScreenText.tapView(button);
        StartTest.waitFor(() -> backend.calls().contains("/api/get/verify/token"));
    }
}
