package com.obvovik.lanling;

import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.conversation.main.ConversationPagerFragment;
import app.video.goddess.MainVideoChatListFragment;
import backend.LocalBackend;
import backend.Store;

import com.bellenor.coudui.R;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.fragment.MainMomentFragment;
import com.obvovik.lanling.feature.view.MainBottomAnimButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import f.a.a.a.mine.MineFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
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

    private static List<String> callsSince(int from) {
        List<String> calls = backend.calls();
        return calls.subList(from, calls.size());
    }

    @Test
    public void eachTabShowsItsPageAndAsksForCallInvitesTheMineTabAlsoForLiveEarnings() {
        MainActivity main = StartTest.mainAs(backend, "13900000201", "Tab");
        ViewPager2 pager = main.findViewById(R.id.main_view_pager);
        int[] tabs = {R.id.bottom_button_fate, R.id.bottom_button_moment, R.id.bottom_button_message, R.id.bottom_button_mine};
        Class<?>[] pages = {MainVideoChatListFragment.class, MainMomentFragment.class, ConversationPagerFragment.class,
                MineFragment.class};
        String[] labels = {"Fate", "Moments", "Messages", "Mine"};
        for (int index : new int[] {1, 2, 3, 0}) {
            int before = backend.calls().size();
            StartTest.aMomentLater();
            ScreenText.tapView(main.findViewById(tabs[index]));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(index, pager.getCurrentItem());
            assertEquals(labels[index], ((TextView) main.findViewById(tabs[index]).findViewById(R.id.item_main_bottom_text)).getText().toString());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == index, main.findViewById(tabs[i]).isSelected());
            }
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (int i = 0; i < pages.length; i++) {
                    if (pages[i].isInstance(f)) {
                        assertEquals(f.getClass().getSimpleName(), i == index, f.isResumed());
                        assertTrue(f.requireView().isAttachedToWindow());
                    }
                }
            }
            StartTest.waitFor(() -> callsSince(before).contains("/api/video/call/invited/check"));
            if (index == 3) {
                StartTest.waitFor(() -> callsSince(before).contains("/api/live/earnings"));
                MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof MineFragment).findFirst().get();
                assertEquals("Tab", ((TextView) mine.requireView().findViewById(R.id.name)).getText().toString());
            } else {
                assertFalse(callsSince(before).contains("/api/live/earnings"));
            }
        }

        // a message while another tab is open: the sender's avatar takes the message tab's icon, at the icon's size
        Store.User lin = backend.addUser("13900000202", "Lin");
        lin.avatar = backend.baseUrl() + "static/avatar/lin.png";
        MainBottomAnimButton messages = main.findViewById(R.id.bottom_button_message);
        ImageView icon = messages.findViewById(R.id.item_main_bottom_image);
        int height = messages.getHeight();
        StartTest.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        ChatTest.messageFrom(lin, "hi Tab");
        ChatTest.waitLong(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(height, messages.getHeight());
        StartTest.aMomentLater();
        ScreenText.tapView(messages);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(messages.getImage(), icon.getDrawable()); // the tab's own icon is back
        assertEquals(height, messages.getHeight());
    }

}
