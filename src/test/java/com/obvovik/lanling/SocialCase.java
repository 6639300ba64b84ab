package com.obvovik.lanling;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.LocalBackend;

import com.obvovik.lanling.feature.feedback.activity.history.FeedbackHistoryActivity;
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity;
import com.obvovik.lanling.feature.friend.activity.FriendListActivity;
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity;
import com.obvovik.lanling.feature.main.activity.MainActivity;
import com.obvovik.lanling.feature.report.activity.ReportActivity;
import com.obvovik.lanling.feature.user.UserActivity;
import com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity;
import com.obvovik.media.matisse.internal.entity.SelectionResult;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The relation, feedback and report jobs: the local backend, and the ways to their screens from the
 * main screen. Each job's test has a class of its own, so each starts in a fresh app process: the
 * app's session and its event-bus subscribers outlive a test within one process.
 */
public abstract class SocialCase {
    static LocalBackend backend;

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

    /** StartTest.mainAs; on time-out tells what the screen shows. */
    static MainActivity mainAs(String phone, String name) {
        try {
            return StartTest.mainAs(backend, phone, name);
        } catch (AssertionError e) {
            throw new AssertionError("login timed out; calls: " + backend.calls() + "\nscreen:\n" + ScreenText.describe(), e);
        }
    }

    /** Follows the activity that the last tap started, as Android would start it. */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        StartTest.waitFor(() -> (next[0] = StartTest.nextStarted(from)) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.aMomentLater();
        return activity;
    }

    /** On the main screen: Mine tab, then the following count, which opens the relation lists. */
    static FriendListActivity followingList(MainActivity main) {
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.clFollow);
        return open(main, FriendListActivity.class);
    }

    /** Waits as StartTest.waitFor does; on time-out tells what the view shows. */
    static void waitFor(BooleanSupplier done, View shown) {
        try {
            StartTest.waitFor(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; calls: " + backend.calls() + "\nshown:\n" + texts(shown) + "\nscreen:\n" + ScreenText.describe(), e);
        }
    }

    /** The texts shown under a view. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The page of a tabbed screen that is of this class. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + activity.getSupportFragmentManager().getFragments());
    }

    /** From the main screen: the relation lists, then search, for this text. */
    static UserSearchActivity search(MainActivity main, String text) {
        FriendListActivity lists = followingList(main);
        StartTest.click(R.id.friend_search_button);
        UserSearchActivity search = open(lists, UserSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(text);
        StartTest.click(R.id.search_button);
        StartTest.waitFor(() -> search.findViewById(R.id.search_result_layout).isShown()
                || search.findViewById(R.id.search_no_result_message).isShown());
        return search;
    }

    /** Taps the row with this text in the list of the top dialog. */
    static void tapListItem(String label) {
        List<View> roots = ScreenText.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = findList(roots.get(i));
            if (list == null) {
                continue;
            }
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                if (label.equals(String.valueOf(list.getAdapter().getItem(p)))) {
                    int position = p;
                    View[] row = new View[1]; // the dialog lays its rows out on the next frame
                    StartTest.waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null);
                    ScreenText.tapView(row[0]);
                    return;
                }
            }
            throw new AssertionError("no row " + label + " in the top list:\n" + ScreenText.describe());
        }
        throw new AssertionError("no list on screen:\n" + ScreenText.describe());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView hit = findList(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Mine tab, help, then the help page's "mine" menu: the user's feedback history. */
    static FeedbackHistoryActivity feedbackHistory(MainActivity main) {
        StartTest.click(R.id.bottom_button_mine);
        StartTest.aMomentLater();
        StartTest.click(R.id.help_layout);
        QaActivity help = open(main, QaActivity.class);
        ScreenText.tapMenuItem(R.id.mine);
        return open(help, FeedbackHistoryActivity.class);
    }

    /** From main: search the user, open their profile, More, Report, then the reason. */
    static ReportActivity reportForm(MainActivity main, String name, String reason) {
        UserSearchActivity search = search(main, name);
        StartTest.aMomentLater();
        StartTest.click(R.id.search_result_layout);
        UserActivity profile = open(search, UserActivity.class);
        String follow = profile.getString(com.bellenor.coudui.R.string.user_bottom_subscribe);
        TextView subscribe = profile.findViewById(R.id.subscribe);
        StartTest.waitFor(() -> follow.contentEquals(subscribe.getText())); // the profile has loaded
        StartTest.click(R.id.toolbar_more);
        tapListItem(profile.getString(com.bellenor.coudui.R.string.user_more_action_report));
        tapListItem(reason);
        return open(profile, ReportActivity.class);
    }
    /**
     * The media picker that the last tap opened (MediaMatisseActivity, which asks the gallery): the
     * user picks one screenshot there, which the gallery hands back; gives the picker.
     */
    static MediaMatisseActivity pickScreenshot(Activity from) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaMatisseActivity picker = open(from, MediaMatisseActivity.class);
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File shot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_selection", new SelectionResult(shot.getAbsolutePath(), "image/png")));
        return picker;
    }
}
