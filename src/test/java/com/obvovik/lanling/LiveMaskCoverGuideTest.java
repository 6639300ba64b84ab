package com.obvovik.lanling;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import backend.LocalBackend;

import com.obvovik.lanling.feature.live.activity.LiveRoomActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Live rooms: once a matchmaker's blind-date room is live, the mask-cover guide dims the room over her settings button; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveMaskCoverGuideTest {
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
        new LiveRoomTest().grantPhoneState();
    }

    @Test
    public void theMaskCoverGuideShowsOverTheHostsRoomUntilTapped() {
        LiveRoomActivity room = LiveInviteTest.blindDateRoomOf(backend, "13913002601");
        ViewGroup decor = (ViewGroup) room.getWindow().getDecorView();
        View[] guide = new View[1];
        StartTest.waitFor(() -> (guide[0] = guideOn(decor)) != null);
        assertTrue(room.findViewById(R.id.btn_setting).isShown()); // the button it points at
        StartTest.aMomentLater();
        ScreenText.tapView(guide[0]);
        StartTest.waitFor(() -> guideOn(decor) == null);
    }

    /** The dimmed guide layer over the room, if one shows. */
    static View guideOn(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.isShown() && child.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) child.getBackground()).getColor() == 0x99000000) {
                return child;
            }
        }
        return null;
    }
}
