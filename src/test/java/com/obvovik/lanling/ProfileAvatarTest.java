package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile -> avatar: the guide sheet's button opens the picker with cropping; the picked image becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileAvatarTest {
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
    public void aPickedAndCroppedImageBecomesTheStoredAvatar() throws Exception {
        MainActivity main = StartTest.mainAs(backend, "13900001031", "Lan");
        String before = backend.store().userByPhone("13900001031").avatar;
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        UserActivity profile = MomentsTest.tapToOpen(main, R.id.avatar, UserActivity.class);
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown() // the edit button opens the profile once it arrived
                && "Lan".contentEquals(((android.widget.TextView) profile.findViewById(R.id.name)).getText()));
        UserProfileActivity edit = MomentsTest.tapToOpen(profile, R.id.toolbar_edit, UserProfileActivity.class);

        StartTest.aMomentLater();
        StartTest.click(R.id.avatar_layout);
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.aMomentLater();
        StartTest.click(R.id.button); // the guide sheet's button
        pickAndCropScreenshot(edit);

        ChatTest.waitLong(() -> !before.equals(backend.store().userByPhone("13900001031").avatar));
        assertNotEquals("", backend.store().userByPhone("13900001031").avatar);
    }

    /** The picker that the avatar sheet's button opened: a screenshot is picked there and cropped as it is. */
    static void pickAndCropScreenshot(android.app.Activity from) throws Exception {
        MediaMatisseActivity picker = SocialCase.pickScreenshot(from);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
