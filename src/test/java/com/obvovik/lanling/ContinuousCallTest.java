package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallContinueCallActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Calls: the continuous-call packets (tiers of one call's length) a woman reaches, opened from the
 * rules button of her after-call sheet: the tiers, and today's call minutes (a one-minute call).
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuousCallTest {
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
        new VideoCallTest().grantPhoneState();
    }

    @Test
    public void herAfterCallSheetOpensTheTiersWithTodaysCallMinutes() throws Exception {
        MainActivity main = CallProfitTest.profitSheetAfterACall(backend, "13913000501", "13913000502");
        StartTest.aMomentLater();
        StartTest.click(R.id.rule_button);
        VideoCallContinueCallActivity packets = Robolectric.buildActivity(VideoCallContinueCallActivity.class,
                MomentsTest.nextStartedOf(VideoCallContinueCallActivity.class, main)).setup().get();
        TextView total = packets.findViewById(R.id.totalTime);
        StartTest.waitFor(() -> total.getText().toString().contains("1"));
        assertEquals(packets.getString(R.string.video_call_today_total_time, "1"), total.getText().toString());
        assertEquals("连续通话10分钟", ((TextView) packets.findViewById(R.id.des1)).getText().toString());
        assertEquals("连续通话60分钟", ((TextView) packets.findViewById(R.id.des3)).getText().toString());
    }
}
