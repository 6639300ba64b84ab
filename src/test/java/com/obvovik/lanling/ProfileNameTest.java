package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's nickname from the Mine tab: own profile, its edit screen, the name editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfileNameTest {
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
    public void theNicknameEditedFromMineIsStoredAndShownOnMine() {
        ActivityController<MainActivity> mainScreen = mainControllerAs("13900001021", "Lan");
        MainActivity main = mainScreen.get();
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Lan");

        StartTest.aMomentLater();
        StartTest.click(R.id.avatar);
        Intent intent = StartTest.nextStarted(main);
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        mainScreen.pause(); // the profile screen comes over it
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown()
                && "Lan".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_edit);
        intent = MomentsTest.nextStartedOf(UserProfileActivity.class, profile);
        UserProfileActivity edit = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.aMomentLater();
        StartTest.click(R.id.name_layout);
        intent = MomentsTest.nextStartedOf(UserNameEditActivity.class, edit);
        UserNameEditActivity nameEdit = Robolectric.buildActivity(UserNameEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = nameEdit.findViewById(R.id.edit_text);
        assertEquals("Lan", box.getText().toString());

        box.setText("Lanlan");
        ScreenText.tapMenuItem(R.id.save);
        StartTest.waitFor(() -> "Lanlan".equals(backend.store().userByPhone("13900001021").name));
        StartTest.waitFor(nameEdit::isFinishing);

        mainScreen.resume(); // back on Mine
        StartTest.waitFor(() -> "Lanlan".contentEquals(((TextView) main.findViewById(R.id.name)).getText()));
    }

    /** As StartTest.mainAs, keeping the main screen's controller so the test can take it through pause and resume. */
    private static ActivityController<MainActivity> mainControllerAs(String phone, String name) {
        backend.addUser(phone, name);
        LoginTest.Login login = LoginTest.codePageFor(StartTest.launch(), backend, phone);
        LoginTest.type(login.page, backend.lastCodeFor(phone));
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(login.activity)) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
