package com.obvovik.lanling;

import android.content.Intent;
import android.net.Uri;

import app.core.ActivityTracker;
import backend.LocalBackend;

import com.bellenor.coudui.push.PushReceiverActivity;
import com.obvovik.lanling.feature.launch.activity.LaunchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.web.activity.WebActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A push notification tapped while no screen of the app runs: the app starts, and its link opens after the launch. */
@RunWith(RobolectricTestRunner.class)
public class PushTapColdStartTest {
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
    public void theLinkOpensOnTheMainScreenTheTapStarts() throws Exception {
        StartTest.mainAs(backend, "13900000902", "Lan");
        ActivityTracker.getInstance().startedActivity = null; // as in the process a tap starts: no screen yet
        String link = backend.baseUrl() + "h5/task";
        String payload = new JSONObject().put("url", Uri.encode(link)).toString();
        PushReceiverActivity push = Robolectric.buildActivity(PushReceiverActivity.class,
                new Intent().setData(Uri.parse("coudui://push?payload=" + Uri.encode(payload)))).setup().get();
        MomentsTest.nextStartedOf(LaunchActivity.class, push);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, StartTest.launch()).setup().get();
        Intent opened = MomentsTest.nextStartedOf(WebActivity.class, main);
        assertEquals(link, opened.getData().toString());
    }
}
