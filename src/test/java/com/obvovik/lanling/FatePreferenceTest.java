package com.obvovik.lanling;

import android.os.Looper;

import app.profile.model.UserFilter;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity;
import com.obvovik.lanling.feature.user.model.UserExtra;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match preference: whom the fate lists show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FatePreferenceTest {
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
    public void aManPicksVerifiedMenThenResetsToTheDefault() {
        backend.addUser("13900000430", "Lan").sex = "MAN";
        StartTest.mainAs(backend, "13900000430", "Lan");

        // nothing hosted opens the preference screen today (the fate tab that did is not on main)
        FatePreferenceActivity page = Robolectric.buildActivity(FatePreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.sex_woman_text).isSelected()); // the other sex by default
        StartTest.aMomentLater();
        StartTest.click(R.id.sex_man_text);
        StartTest.click(R.id.verify_verified_text);
        StartTest.click(R.id.button);

        assertTrue(page.isFinishing());
        UserFilter chosen = UserExtra.getInstance().getPreference();
        assertEquals("MAN", chosen.getSex());
        assertEquals("verified", chosen.getVerify());

        FatePreferenceActivity again = Robolectric.buildActivity(FatePreferenceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.verify_verified_text).isSelected());
        StartTest.aMomentLater();
        StartTest.click(R.id.clear);
        StartTest.waitFor(again::isFinishing);
        assertEquals("WOMAN", UserExtra.getInstance().getPreference().getSex());
        assertEquals("all", UserExtra.getInstance().getPreference().getVerify());
    }
}
