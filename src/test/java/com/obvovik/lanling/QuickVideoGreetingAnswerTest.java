package com.obvovik.lanling;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;

import in.srain.cube.request.JsonData;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RtmHub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A woman's quick video greeting reaches him: his app shows its answer dialog, counting down; he declines it. */
@RunWith(RobolectricTestRunner.class)
public class QuickVideoGreetingAnswerTest {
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
    public void herQuickVideoGreetingShowsHimTheAnswerDialogWithItsCountDown() throws Exception {
        backend.addUser("13913002402", "Lan").sex = "MAN";
        MainActivity main = StartTest.mainAs(backend, "13913002402", "Lan");
        String me = backend.store().userByPhone("13913002402").id;
        StartTest.waitFor(() -> RtmHub.isOnline(me));
        while (StartTest.nextStarted(main) != null) {
            // screens the start opened
        }

        // her app: the quick video greeting's start (QuickSollatixLaunchDialog) gets him and the call's params, and calls him
        Store.User her = backend.addUser("13913002401", "Mei");
        her.sex = "WOMAN";
        VideoCallTest.PeerApp herApp = new VideoCallTest.PeerApp(backend, her.id);
        JsonData answer = JsonData.create(backend.requestAs("13913002401", ApiUrls.UPDATE_PERSONAL_INFO_EXTRA, "")).optJson("data");
        assertEquals(me, answer.optJson("user").optString("id"));
        JsonData params = answer.optJson("callParams");
        LocalInvitation invitation = herApp.client.getRtmCallManager().createLocalInvitation(me);
        invitation.setChannelId(params.optString("channelId"));
        invitation.setContent(params.toString());
        herApp.client.getRtmCallManager().sendLocalInvitation(invitation, null);

        String tag = "QuickSollatixAnswerDialog";
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag(tag);
        TextView countDown = dialog.requireView().findViewById(R.id.count_down);
        StartTest.aMomentLater();
        StartTest.aMomentLater();
        assertTrue(countDown.isShown());
        int shown = Integer.parseInt(countDown.getText().toString());
        assertTrue(String.valueOf(shown), shown < 20 && shown > 10); // counting down from 20 seconds
        StartTest.click(R.id.close); // he declines
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }
}
