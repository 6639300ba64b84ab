package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;

import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenWaitingActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Calls: the voice match queue: she joins it, sees her place in it, and leaves it with "back". */
@RunWith(RobolectricTestRunner.class)
public class VoiceMatchQueueTest {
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
    public void sheWaitsInTheQueueSeesHerRankAndLeavesIt() throws Exception {
        LorsaFenWaitingActivity waiting = GrabOrderTest.queueFromAMissedOrder(backend, "13913000901", "13913000902",
                "13913000903").get();
        String me = backend.store().userByPhone("13913000901").id;
        StartTest.waitFor(() -> backend.store().voiceMatchWaiting.contains(me)); // it applies a second after opening
        TextView rank = waiting.findViewById(R.id.rank_desc);
        String first = waiting.getString(R.string.voice_match_waiting_rank_desc, "1");
        StartTest.waitFor(() -> first.contentEquals(rank.getText()));
        assertEquals(true, rank.isShown());

        StartTest.aMomentLater();
        StartTest.click(R.id.back);
        StartTest.waitFor(waiting::isFinishing);
        assertEquals(false, backend.store().voiceMatchWaiting.contains(me));
    }
}
