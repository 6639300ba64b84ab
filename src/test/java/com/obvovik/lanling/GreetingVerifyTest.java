package com.obvovik.lanling;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.sollatix.ui.SollatixVerifyDialog;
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

/** A woman who is neither verified nor has a voice intro is asked to verify when she greets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GreetingVerifyTest {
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
    public void anUnverifiedWomansGreetingAsksHerToVerify() {
        Store.User him = backend.addUser("13900000421", "Bo");
        him.sex = "MAN";
        backend.store().addMoment(him.id, "Evening run by the river");
        Store.User me = backend.addUser("13900000420", "Mei");
        me.sex = "WOMAN";

        MainActivity main = MomentsTest.momentsTabAs(backend, "13900000420", "Mei");
        MomentsTest.waitToSee("Evening run by the river");
        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Evening run by the river").findViewById(R.id.avatar));
        Intent intent = MomentsTest.nextStartedOf(UserActivity.class, main);
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.waitFor(() -> "Bo".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));

        StartTest.aMomentLater();
        StartTest.aMomentLater(); // the greet button takes taps 750 ms after the page opens
        StartTest.click(R.id.sollatix_layout);
        StartTest.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(SollatixVerifyDialog.Companion.getTAG()) != null);
        assertTrue(him.greetingsReceived.isEmpty());
    }
}
