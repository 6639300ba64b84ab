package com.obvovik.lanling;

import android.view.ViewGroup;
import android.widget.TextView;

import app.font.ApiUrls;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A man greets a woman registered today, before her first reply: the backend invites her to reply
 * for the newcomer red packet (the reward tip over her home screen, its picture and words; a tap closes it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewcomerReplyInviteTest {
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
    public void aMansGreetingInvitesANewWomanToReplyForHerRedPacket() throws Exception {
        backend.addUser("13900000594", "Lin").sex = "MAN";
        Store.User me = backend.addUser("13900000593", "Mei");
        me.sex = "WOMAN";
        me.extra.put("voice", backend.baseUrl() + "static/voice.aac"); // her voice intro: she greets and is greeted freely
        MainActivity main = StartTest.mainAs(backend, "13900000593", "Mei");
        StartTest.aMomentLater();

        backend.requestAs("13900000594", ApiUrls.quickSollatixBatch, "toUids=" + me.id); // Lin greets her from his app
        ChatTest.waitLong(() -> {
            androidx.fragment.app.Fragment tip = main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment");
            return tip != null && tip.getView() != null && tip.getView().isShown();
        });
        ViewGroup tip = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment").getView();
        StartTest.aMomentLater();
        assertTrue(ScreenText.tappable(tip.getChildAt(0))); // its picture, inside the window
        assertEquals("Reply to his greeting to open your newcomer red packet", ((TextView) tip.getChildAt(1)).getText().toString());
        ScreenText.tapView(tip.getChildAt(1)); // a tap on the tip closes it
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment") == null);
    }
}
