package com.obvovik.lanling;

import android.Manifest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-person verification from one's own homepage: the face check (RealIdentity) answers "not
 * verified"; the app says so, and the next visit shows the verification as failed, ready to retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VerifyHumanTest {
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
    public void aFaceCheckThatDoesNotVerifySaysSoAndTheNextVisitShowsItFailed() {
        String phone = "13900000621";
        backend.addUser(phone, "Lan").avatar = backend.baseUrl() + "static/" + phone + ".png";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        UserActivity profile = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> profile.findViewById(R.id.verify).isShown() // shown from the start, bound with the profile
                && "Lan".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));

        VerifyHumanActivity verify = MomentsTest.tapToOpen(profile, R.id.verify, VerifyHumanActivity.class);
        Button button = verify.findViewById(R.id.button);
        String unverified = verify.getString(R.string.verify_human_unverified);
        StartTest.waitFor(() -> unverified.contentEquals(button.getText()));
        StartTest.aMomentLater();
        ScreenText.tapView(button);
        StartTest.waitFor(() -> ShadowToast.showedToast("real-person verification is not available"));
        assertNotEquals("success", backend.store().userByPhone(phone).extra.get("verify"));
        verify.finish();

        VerifyHumanActivity again = MomentsTest.tapToOpen(profile, R.id.verify, VerifyHumanActivity.class);
        Button retry = again.findViewById(R.id.button);
        StartTest.waitFor(() -> again.getString(R.string.verify_human_fail).contentEquals(retry.getText()));
        assertTrue(retry.isEnabled());
    }
}
