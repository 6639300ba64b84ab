package com.obvovik.lanling;

import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity;

import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Calls: the trial video-call invite that the main screen checks for on each tab switch. He turns
 * one woman's down; the next invite's roll stops on the other woman and calls her.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallInviteTest {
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

    static Fragment invite(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("VideoCallInvitedDialogFragment");
    }

    @Test
    public void heTurnsOneInviteDownAndTheNextRollsOntoTheOtherWomanAndCallsHer() throws Exception {
        Store.User xue = backend.addUser("13913001201", "Xue");
        Store.User mei = backend.addUser("13913001202", "Mei");
        for (Store.User her : new Store.User[] {xue, mei}) {
            her.sex = "WOMAN";
            her.extra.put("videoCallEnable", "true");
        }
        backend.addUser("13913001203", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913001203", "Lan");
        String me = backend.store().userByPhone("13913001203").id;
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        VideoCallTest.PeerApp xueApp = new VideoCallTest.PeerApp(backend, xue.id); // both open the app
        VideoCallTest.PeerApp meiApp = new VideoCallTest.PeerApp(backend, mei.id);
        backend.requestAs("13913001201", ApiUrls.APP_STATE_REPORT, "state=true");
        backend.requestAs("13913001202", ApiUrls.APP_STATE_REPORT, "state=true");
        List<Map<String, Object>> invites = backend.store().videoCallInvites;

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_moment);
        StartTest.waitFor(() -> invite(main) != null);
        // the roll's six pictures, her among them, in two rows of three that the highlight goes round
        androidx.recyclerview.widget.RecyclerView users = invite(main).requireView().findViewById(R.id.users);
        StartTest.waitFor(() -> users.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            android.view.View cell = users.getChildAt(i);
            assertTrue(cell.findViewById(R.id.videoTrialAvatar).isShown() && cell.getHeight() > 0);
            assertEquals(users.getChildAt(i % 3).getLeft(), cell.getLeft());
            assertEquals(users.getChildAt(i / 3 * 3).getTop(), cell.getTop());
        }
        assertTrue(users.getChildAt(3).getTop() > users.getChildAt(0).getTop() && users.getChildAt(1).getLeft() > users.getChildAt(0).getLeft());
        StartTest.click(R.id.cancel); // he turns it down
        StartTest.waitFor(() -> invite(main) == null && "refuse".equals(invites.get(0).get("state")));
        assertEquals(xue.id, invites.get(0).get("toUid"));

        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_message);
        StartTest.waitFor(() -> invite(main) != null);
        Robolectric.buildActivity(VoiceCallActivity.class, MomentsTest.nextStartedOf(VoiceCallActivity.class, main)).setup();
        StartTest.waitFor(() -> !meiApp.received.isEmpty()); // the roll stopped on her and he calls her
        assertEquals(mei.id, invites.get(1).get("toUid"));
        StartTest.waitFor(() -> "connect".equals(invites.get(1).get("state"))); // his answer, reported as the call starts
        assertEquals(invites.get(1).get("channelId"), meiApp.received.get(0).getChannelId());
        assertEquals(me, meiApp.received.get(0).getCallerId());
        assertTrue(xueApp.received.isEmpty());
        assertTrue(invite(main) == null);
    }
}
