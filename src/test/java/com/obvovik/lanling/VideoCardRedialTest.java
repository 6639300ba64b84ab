package com.obvovik.lanling;

import android.widget.TextView;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity;

import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The video-chat tab: her card's call button tapped again about a second after the last call ended
 * (its audio state clears 2 s after its screen closes) is refused with the "in a call" toast, and no
 * call is left ringing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCardRedialTest {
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
    public void herCardTappedRightAfterTheLastCallEndedIsRefusedWithAToastAndLeavesNoCallRinging() throws Exception {
        Store.User her = backend.addUser("13913003101", "Mei");
        her.sex = "WOMAN";
        her.extra.put("videoCallEnable", "true");
        backend.adminGoddessVerdict("13913003101", true); // the video-chat tab shows her card
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        backend.addUser("13913003102", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913003102", "Lan");
        String me = backend.store().userByPhone("13913003102").id;
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        backend.adminCreditCoins("13913003102", 100);
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_fate);
        StartTest.waitFor(() -> ScreenText.roots().stream().map(root -> (TextView) root.findViewById(R.id.tv_name))
                .anyMatch(name -> name != null && name.isShown() && "Mei".contentEquals(name.getText())));
        StartTest.aMomentLater();
        StartTest.click(R.id.iv_start_video_chat);
        ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class,
                MomentsTest.nextStartedOf(VideoCallActivity.class, main)).setup();
        StartTest.waitFor(() -> herApp.received.size() == 1);
        herApp.refuse(herApp.received.get(0), "normal"); // she declines on her phone
        StartTest.waitFor(call.get()::isFinishing);
        call.pause().stop().destroy();

        Thread.sleep(1000); // about a second later he taps her card's call button again
        StartTest.click(R.id.iv_start_video_chat);
        String calling = main.getString(com.bellenor.coudui.R.string.call_is_calling_toast);
        StartTest.waitFor(() -> calling.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StartTest.aMomentLater();
        assertEquals(1, backend.store().videoCalls.size()); // the ended call only
        assertEquals(1, herApp.received.size());
    }
}
