package com.obvovik.lanling;

import android.view.View;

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

/** The moments tab's coin task banner (post a moment today) and its stay report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentCoinTaskTest {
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
    public void whoPostedTodaySeesNoCoinBannerAndTheStayIsReported() {
        Store.User me = backend.addUser("13900001051", "Yun");
        backend.store().addMoment(me.id, "Morning run");
        MainActivity main = MomentsTest.momentsTabAs(backend, "13900001051", "Yun");

        StartTest.waitFor(() -> main.findViewById(R.id.main_moment_ll_receive_coin).getVisibility() == View.GONE);
        ChatTest.waitLong(() -> me.extra.containsKey("momentTabStayedAt"));
    }
}
