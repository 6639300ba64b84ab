package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfessionChooseActivity;
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Choosing one's profession: Mine -> own profile -> edit -> profession chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ProfessionTest {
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
    public void theProfessionChosenIsStoredAndShownOnTheEditScreen() {
        String phone = "13900000701";
        backend.addUser(phone, "Mei").sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, phone, "Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_mine);
        MomentsTest.waitToSee("Mei");
        StartTest.aMomentLater();
        StartTest.click(R.id.avatar);
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> profile.findViewById(R.id.toolbar_edit).isShown() // the edit button opens the profile once it arrived
                && "Mei".contentEquals(((TextView) profile.findViewById(R.id.name)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.toolbar_edit);
        intent = MomentsTest.nextStartedOf(UserProfileActivity.class, profile);
        UserProfileActivity edit = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the screen's profile arrives after it opens (a late one would show the profession as it was)
        String album = edit.getString(com.bellenor.coudui.R.string.user_info_edit_photo_desc, "");
        StartTest.waitFor(() -> ((TextView) edit.findViewById(R.id.album_title)).getText().toString().startsWith(album));
        StartTest.aMomentLater();
        StartTest.click(R.id.profession_layout);
        intent = MomentsTest.nextStartedOf(UserProfessionChooseActivity.class, edit);
        UserProfessionChooseActivity chooser = Robolectric.buildActivity(UserProfessionChooseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = chooser.getWindow().getDecorView();
        StartTest.waitFor(() -> textView(root, "教育") != null);
        ScreenText.tapView(textView(root, "教育"));
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> textView(root, "教师") != null);
        StartTest.aMomentLater();
        ScreenText.tapView(textView(root, "教师"));
        StartTest.waitFor(chooser::isFinishing);
        StartTest.waitFor(() -> "教师".equals(backend.store().userByPhone(phone).extra.get("profession")));
        StartTest.waitFor(() -> "教师".contentEquals(((TextView) edit.findViewById(R.id.profession)).getText()));
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView hit = textView(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
