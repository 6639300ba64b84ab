package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.activity.PublishActivity;
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What is refused: posting only white space, and an empty nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PublishAndNameRulesTest {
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
    public void whiteSpaceIsNotPostedAndAnEmptyNicknameIsNotSaved() {
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001051", "Lan");
        String me = backend.store().userByPhone("13900001051").id;
        PublishActivity publish = MomentsTest.tapToOpen(main, R.id.publish_button, PublishActivity.class);

        ((EditText) publish.findViewById(R.id.edit_text)).setText(" \n \n");
        StartTest.aMomentLater();
        ScreenText.tapMenuItem(R.id.toast_button);
        StartTest.aMomentLater();
        assertTrue(MomentsTest.postsOf(backend, me).isEmpty());
        assertFalse(publish.isFinishing());

        // an empty name (the editor is opened as the profile edit screen opens it, with no extras):
        // the backend refuses it, the name stays and the editor stays open
        UserNameEditActivity nameEdit = Robolectric.buildActivity(UserNameEditActivity.class,
                new Intent(main, UserNameEditActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) nameEdit.findViewById(R.id.edit_text)).setText("");
        ScreenText.tapMenuItem(R.id.save);
        StartTest.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast())); // the backend's refusal, shown
        StartTest.aMomentLater();
        assertEquals("Lan", backend.store().userByPhone("13900001051").name);
        assertFalse(nameEdit.isFinishing());
    }
}
