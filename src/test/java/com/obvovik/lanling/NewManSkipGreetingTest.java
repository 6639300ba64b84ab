package com.obvovik.lanling;

import app.sollatix.choice.UserSchoolgirlChoiceDialog;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new man skips the pick-and-greet step: nobody is greeted and the server remembers the skip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewManSkipGreetingTest {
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
    public void skippingGreetsNobody() {
        for (int i = 0; i < 6; i++) {
            backend.addUser("1390000046" + i, "Girl" + i).sex = "WOMAN";
        }
        Store.User me = backend.addUser("13900000470", "Lan");
        me.sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13900000470", "Lan");

        new UserSchoolgirlChoiceDialog().show(main.getSupportFragmentManager(), "UserSchoolgirlChoiceDialog");
        StartTest.waitFor(() -> ScreenText.describe().contains("Girl"));
        StartTest.aMomentLater();
        StartTest.click(R.id.tvJump);

        StartTest.waitFor(() -> "true".equals(me.extra.get("sollatixChoiceSkipped")));
        assertTrue(me.greeted.isEmpty());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UserSchoolgirlChoiceDialog"));
    }
}
