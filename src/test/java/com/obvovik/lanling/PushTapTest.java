package com.obvovik.lanling;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import backend.LocalBackend;

import com.bellenor.coudui.push.PushReceiverActivity;
import com.igexin.sdk.PushManager;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notification (the manifest's PushReceiverActivity) while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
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
    public void aTappedNotificationOpensItsLinkAndSendsFeedback() throws Exception {
        MainActivity main = StartTest.mainAs(backend, "13900000901", "Lan");
        StartTest.aMomentLater();
        String link = backend.baseUrl() + "h5/task";
        String payload = new JSONObject().put("url", Uri.encode(link)).toString();
        Intent tap = new Intent().setData(Uri.parse("coudui://push?payload=" + Uri.encode(payload)))
                .putExtra("gttask", "task-7").putExtra("gtaction", "60002");
        PushReceiverActivity push = Robolectric.buildActivity(PushReceiverActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = MomentsTest.nextStartedOf(WebActivity.class, push);
        assertEquals(link, opened.getData().toString());
        assertTrue(push.isFinishing());
        assertTrue(PushManager.getInstance().getFeedback().toString(),
                PushManager.getInstance().getFeedback().get(0).matches("task-7/[0-9a-f]{32}/60002"));
    }
}
