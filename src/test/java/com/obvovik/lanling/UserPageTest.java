package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.user.UserActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, opened from their avatar on a moment in the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserPageTest {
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
    public void anotherUsersPageOpensFromTheirMomentAndShowsThem() {
        Store.User author = backend.addUser("13900001031", "Mei");
        author.extra.put("soliloquy", "Loves hiking and tea");
        backend.store().addMoment(author.id, "Morning tea by the window");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001032", "Lan");
        MomentsTest.waitToSee("Morning tea by the window");
        String me = backend.store().userByPhone("13900001032").id;

        StartTest.aMomentLater();
        MomentsTest.rowShowing("Morning tea by the window").findViewById(R.id.avatar).performClick();
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StartTest.waitFor(() -> "Mei".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        MomentsTest.waitToSee("Loves hiking and tea");
        assertTrue(author.visitors.containsKey(me)); // the backend counts the visit
    }
}
