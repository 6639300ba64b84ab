package com.obvovik.lanling;

import android.content.Intent;
import android.view.View;

import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity;
import com.obvovik.lanling.feature.rallalia.fragment.CouDuiManFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's centre button: the video match. */
@RunWith(RobolectricTestRunner.class)
public class VideoMatchTest {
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
    public void theCentreButtonOpensTheVideoMatchWhereAManWaitsInTheQueueUntilHeLeaves() {
        Store.User man = backend.addUser("13900000202", "Wen");
        man.sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13900000202", "Wen");
        StartTest.nextStarted(main); // anything the start opened
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_coudui);

        Intent next = StartTest.nextStarted(main);
        assertEquals(RallaLiaWaitingNewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RallaLiaWaitingNewActivity> waiting = Robolectric.buildActivity(RallaLiaWaitingNewActivity.class, next).setup();
        StartTest.waitFor(() -> waiting.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) != null);
        assertTrue(waiting.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CouDuiManFragment);
        assertEquals(View.GONE, waiting.get().findViewById(R.id.layout_progress_bar).getVisibility());
        assertFalse(waiting.get().isFinishing());
        assertTrue(backend.store().videoMatchWaiting.contains(man.id));

        waiting.pause().stop().destroy(); // he leaves the waiting screen
        StartTest.waitFor(() -> !backend.store().videoMatchWaiting.contains(man.id));
    }

}
