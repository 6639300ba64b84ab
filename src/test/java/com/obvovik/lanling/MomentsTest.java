package com.obvovik.lanling;

import android.os.Looper;

import android.content.Intent;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import backend.LocalBackend;
import backend.Store;

import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.moment.activity.PublishActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The moments tab lists what the backend holds. (One login per class: each class runs as one app
 * process; the other moments jobs are in MomentPublishTest and MomentLikeCommentTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MomentsTest {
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

    /** Logs in from the start and taps the moments tab of the main screen. */
    static MainActivity momentsTabAs(LocalBackend backend, String phone, String name) {
        MainActivity main = StartTest.mainAs(backend, phone, name);
        StartTest.aMomentLater();
        StartTest.click(R.id.bottom_button_moment);
        return main;
    }

    /** The list row (a RecyclerView's child) on screen that shows this text. */
    static android.view.View rowShowing(String text) {
        for (android.view.View root : ScreenText.roots()) {
            android.view.View hit = find(root, text);
            while (hit != null && !(hit.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                hit = hit.getParent() instanceof android.view.View ? (android.view.View) hit.getParent() : null;
            }
            if (hit != null) {
                return hit;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\":\n" + ScreenText.describe());
    }

    private static android.view.View find(android.view.View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The next started screen of this class, waited for (others started meanwhile, e.g. by popups, are passed over). */
    /** Taps a view on a screen, after a user's pause, and gives the screen of this class that the tap starts. */
    static <T extends android.app.Activity> T tapToOpen(android.app.Activity from, int id, Class<T> cls) {
        StartTest.aMomentLater();
        StartTest.click(id);
        T next = org.robolectric.Robolectric.buildActivity(cls, nextStartedOf(cls, from)).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return next;
    }

    static android.content.Intent nextStartedOf(Class<?> cls, android.app.Activity from) {
        android.content.Intent[] found = new android.content.Intent[1];
        try {
            StartTest.waitFor(() -> {
                android.content.Intent next;
                while ((next = StartTest.nextStarted(from)) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(cls.getSimpleName() + " was not started:\n" + ScreenText.describe(), e);
        }
        return found[0];
    }

    static void waitToSee(String text) {
        try {
            StartTest.waitFor(() -> ScreenText.describe().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not on screen:\n" + ScreenText.describe(), e);
        }
    }

    @Test
    public void theMomentsTabListsTheMomentsTheBackendHolds() {
        Store.User author = backend.addUser("13900001001", "Mei");
        backend.store().addMoment(author.id, "Sunny day at the lake");

        MainActivity main = momentsTabAs(backend, "13900001002", "Lan");
        waitToSee("Sunny day at the lake");
        assertTrue(ScreenText.describe().contains("Mei"));
        assertFalse(main.findViewById(R.id.moment_view_pager).findViewById(R.id.empty_tip).isShown()); // no "empty" words beside the rows
    }

    static java.util.List<Store.Moment> postsOf(LocalBackend backend, String userId) {
        java.util.List<Store.Moment> posts = new java.util.ArrayList<>();
        for (Store.Moment m : backend.store().moments()) {
            if (m.userId.equals(userId)) {
                posts.add(m);
            }
        }
        return posts;
    }

    /** Pulls the moments feed down to reload it, as a user's swipe does. */
    static void pullToRefresh(MainActivity main) {
        ScreenText.pull(feed(main));
    }

    /** The moments tab's feed: the list of the page its pager shows. */
    static android.view.View feed(MainActivity main) {
        return main.findViewById(R.id.moment_view_pager).findViewById(R.id.recyclerview);
    }

    /** Waits until the moments tab's feed shows this text. */
    static void waitToSeeInFeed(MainActivity main, String text) {
        try {
            StartTest.waitFor(() -> find(feed(main), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in the feed:\n" + ScreenText.describe(), e);
        }
    }
}
