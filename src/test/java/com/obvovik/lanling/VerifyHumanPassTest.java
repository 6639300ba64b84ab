package com.obvovik.lanling;

import android.Manifest;
import android.widget.Button;
import android.widget.TextView;

import backend.LocalBackend;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.VerifyTokens;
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

import static org.robolectric.Shadows.shadowOf;

/** A face check that passes: the backend tells the app, and the verification screen shows it verified. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VerifyHumanPassTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new LocalBackend().start(0).pointAppHere();
    }

    @AfterClass
    public static void stopBackend() {
        VerifyTokens.verdict = RPResult.AUDIT_NOT;
        backend.stop();
    }

    @Before
    public void grantPhoneState() {
        StartTest.grantPhoneStateOnDevice();
    }

    @Test
    public void aFaceCheckThatPassesShowsVerified() {
        String phone = "13900000623";
        backend.addUser(phone, "Lan").avatar = backend.baseUrl() + "static/" + phone + ".png";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        UserActivity profile = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> profile.findViewById(R.id.verify).isShown()
                && "Lan".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));

        VerifyHumanActivity verify = MomentsTest.tapToOpen(profile, R.id.verify, VerifyHumanActivity.class);
        Button button = verify.findViewById(R.id.button);
        StartTest.waitFor(() -> verify.getString(R.string.verify_human_unverified).contentEquals(button.getText()));
        VerifyTokens.verdict = RPResult.AUDIT_PASS; // his own face, which RealIdentity matches with his picture
        StartTest.aMomentLater();
        ScreenText.tapView(button);
        StartTest.waitFor(() -> verify.getString(R.string.verify_human_sucess).contentEquals(button.getText()));
    }
}
