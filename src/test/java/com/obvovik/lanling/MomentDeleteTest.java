package com.obvovik.lanling;

import android.os.Looper;


import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.MomentDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Deleting one of one's own moments from its detail screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentDeleteTest {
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
    public void anOwnMomentDeletedFromItsDetailIsGoneAndTheDetailCloses() {
        String phone = "13900005305";
        Store.User me = backend.addUser(phone, "Lan");
        Store.Moment moment = backend.store().addMoment(me.id, "Old news");
        MainActivity main = MomentsTest.momentsTabAs(backend, phone, "Lan");
        MomentsTest.waitToSee("Old news");

        StartTest.aMomentLater();
        ScreenText.tapView(MomentsTest.rowShowing("Old news"));
        MomentDetailActivity detail = org.robolectric.Robolectric.buildActivity(MomentDetailActivity.class,
                MomentsTest.nextStartedOf(MomentDetailActivity.class, main)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTest.waitToSee("Old news");
        // the feed behind shows it too: wait for the detail's own copy (its menu needs the loaded moment)
        StartTest.waitFor(() -> "Old news".contentEquals(((android.widget.TextView) detail.findViewById(R.id.content)).getText()));

        StartTest.aMomentLater();
        StartTest.click(R.id.more_button);
        StartTest.click(R.id.moment_action_button);
        StartTest.waitFor(() -> !backend.store().moments().contains(moment));
        StartTest.waitFor(detail::isFinishing);
    }
}
