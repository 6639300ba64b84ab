package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.profile.activity.UserSoliloquyEditActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's self-introduction: Mine -> own profile -> edit -> self-introduction editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SelfIntroductionTest {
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
    public void theSelfIntroductionSavedIsStoredAndShownOnTheProfile() {
        String phone = "13900000801";
        MainActivity main = StartTest.mainAs(backend, phone, "Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");
        StartTest.aMomentLater();
        StartTest.click(R.id.avatar);
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        Intent ownPage = intent;
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the edit button is shown from the start; it opens the edit screen only once the profile arrived
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown()
                && "Lan".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_edit);
        intent = MomentsTest.nextStartedOf(UserProfileActivity.class, profile);
        UserProfileActivity edit = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.aMomentLater();
        StartTest.click(R.id.soliloquy_layout);
        intent = MomentsTest.nextStartedOf(UserSoliloquyEditActivity.class, edit);
        UserSoliloquyEditActivity editor = Robolectric.buildActivity(UserSoliloquyEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText box = editor.findViewById(R.id.edit_text);
        box.setText("a".repeat(43)); // the counter's limit holds
        assertEquals("36/36", ((TextView) editor.findViewById(R.id.length_desc)).getText().toString());
        box.setText("Likes hiking");
        assertEquals("12/36", ((TextView) editor.findViewById(R.id.length_desc)).getText().toString());
        ScreenText.tapMenuItem(R.id.save);
        StartTest.waitFor(() -> "Likes hiking".equals(backend.store().userByPhone(phone).extra.get("soliloquy")));
        StartTest.waitFor(editor::isFinishing);
        StartTest.waitFor(() -> "Likes hiking".contentEquals(((TextView) edit.findViewById(R.id.soliloquy)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.soliloquy_layout); // the editor opened again holds the saved text
        intent = MomentsTest.nextStartedOf(UserSoliloquyEditActivity.class, edit);
        UserSoliloquyEditActivity reopened = Robolectric.buildActivity(UserSoliloquyEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Likes hiking", ((EditText) reopened.findViewById(R.id.edit_text)).getText().toString());

        UserActivity again = Robolectric.buildActivity(UserActivity.class, ownPage).setup().get(); // own page opened again
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> "Likes hiking".contentEquals(((TextView) again.findViewById(R.id.soliloquy)).getText()));
    }
}
