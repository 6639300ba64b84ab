package com.obvovik.lanling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.font.ApiUrls;
import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;

import java.util.ArrayList;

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
 * for the newcomer red packet (the reward tip over her home screen, its picture and words; a tap closes it), then the
 * guide points her to the message tab (its words and picture; a tap closes it).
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

        // then the guide over her home screen points her to the message tab: its picture and words, and a tap closes it
        StartTest.aMomentLater();
        ArrayList<View> words = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(words, "Tap Messages to reply to his greeting", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        ViewGroup guide = (ViewGroup) words.get(0).getParent();
        assertTrue(ScreenText.tappable(words.get(0))); // its words, inside the window with a size
        assertTrue(ScreenText.tappable(guide.getChildAt(1))); // its picture
        ScreenText.tapView(words.get(0));
        StartTest.waitFor(() -> !guide.isShown()
                && ((ViewPager2) main.findViewById(R.id.main_view_pager)).getCurrentItem() == 2); // on her messages
    }

    @Test
    public void herBackKeyOnTheTipBringsOneGuide() throws Exception {
        backend.addUser("13900000596", "Lin").sex = "MAN";
        Store.User me = backend.addUser("13900000595", "Mei");
        me.sex = "WOMAN";
        me.extra.put("voice", backend.baseUrl() + "static/voice.aac");
        MainActivity main = StartTest.mainAs(backend, "13900000595", "Mei");
        StartTest.aMomentLater();

        backend.requestAs("13900000596", ApiUrls.quickSollatixBatch, "toUids=" + me.id);
        ChatTest.waitLong(() -> {
            androidx.fragment.app.Fragment tip = main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment");
            return tip != null && tip.getView() != null && tip.getView().isShown();
        });
        StartTest.aMomentLater();
        ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment")).requireDialog().onBackPressed();
        StartTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RewardTipDialogFragment") == null);

        StartTest.aMomentLater();
        ArrayList<View> words = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(words, "Tap Messages to reply to his greeting", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size()); // the guide shows once, as after a tap on the tip
    }
}
