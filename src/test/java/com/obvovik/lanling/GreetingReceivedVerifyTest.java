package com.obvovik.lanling;

import app.font.ApiUrls;
import app.sollatix.ui.SollatixVerifyDialog;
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

/** A greeting reaches a woman with no voice intro who is not verified: she is asked to verify or record one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GreetingReceivedVerifyTest {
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
    public void aGreetingReachingAnUnverifiedWomanAsksHerToVerify() throws Exception {
        backend.addUser("13900000423", "Bo").sex = "MAN";
        Store.User me = backend.addUser("13900000422", "Mei");
        me.sex = "WOMAN";
        MainActivity main = StartTest.mainAs(backend, "13900000422", "Mei");
        StartTest.aMomentLater();

        backend.requestAs("13900000423", ApiUrls.quickSollatixBatch, "toUids=" + me.id); // Bo greets her from his app
        ChatTest.waitLong(() -> {
            androidx.fragment.app.Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(SollatixVerifyDialog.Companion.getTAG());
            return dialog != null && dialog.getView() != null && dialog.getView().isShown();
        });
    }
}
