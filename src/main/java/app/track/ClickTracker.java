package app.track;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records the user's recent interactions (clicks, dialog buttons, focus, page loads) in a short
 * trace, newest last, so a crash or feedback report can tell what the user did just before.
 * The trace keeps the last MAX_TRACE entries.
 */
public final class ClickTracker {
    public static final int MAX_TRACE = 50;
    /** Two clicks on the same view closer than this count as one continued action. */
    public static final long CONTINUOUS_INTERVAL_MS = 500L;

    private static final LinkedList<String> trace = new LinkedList<>();
    private static Object lastTarget;
    private static long lastClickTime;

    private ClickTracker() {
    }

    /** The recorded entries, oldest first. */
    public static List<String> getTraceList() {
        synchronized (trace) {
            return new ArrayList<>(trace);
        }
    }

    public static void clear() {
        synchronized (trace) {
            trace.clear();
        }
    }

    private static void record(String kind, String what) {
        synchronized (trace) {
            trace.addLast(SystemClock.elapsedRealtime() + " " + kind + " " + what);
            while (trace.size() > MAX_TRACE) {
                trace.removeFirst();
            }
        }
    }

    /** The view's class and, when it has one, its id's resource name. */
    public static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String name = view.getClass().getSimpleName();
        int id = view.getId();
        if (id != View.NO_ID) {
            try {
                return name + "#" + view.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException | NullPointerException e) {
                return name + "#" + id;
            }
        }
        return name;
    }

    public static void addToTraceList(View view) {
        record("click", describe(view));
    }

    public static void trackClick(View view) {
        addToTraceList(view);
    }

    public static void track(View view) {
        addToTraceList(view);
    }

    public static void trackViewClick(View view) {
        addToTraceList(view);
    }

    public static void trackViewOnClick(View view) {
        addToTraceList(view);
    }

    public static void onClick(View view) {
        addToTraceList(view);
    }

    public static void click(View view) {
        addToTraceList(view);
    }

    public static void trackRadioGroup(View group) {
        addToTraceList(group);
    }

    public static void trackRatingChange(View ratingBar, boolean fromUser) {
        if (fromUser) {
            record("rating", describe(ratingBar));
        }
    }

    public static void trackFocus(View view) {
        record("focus", describe(view));
    }

    public static void trackFocusChange(View view) {
        trackFocus(view);
    }

    public static void onTouchEvent(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            record("touch", (int) event.getRawX() + "," + (int) event.getRawY());
        }
    }

    /** A dialog button or list item; which is the button constant or the item position. */
    public static void trackDialogClick(DialogInterface dialog, int which) {
        record("dialog", (dialog == null ? "null" : dialog.getClass().getSimpleName()) + " " + which);
    }

    public static void trackClick(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }

    public static void track(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }

    public static void trackDialogOnClick(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }

    public static void onDialogItemClick(DialogInterface dialog, int which) {
        trackDialogClick(dialog, which);
    }

    public static void trackPageStarted(Object client, WebView view, String url) {
        record("page-start", String.valueOf(url));
    }

    public static void onPageStarted(Object client, WebView view, String url) {
        trackPageStarted(client, view, url);
    }

    public static void trackPageFinished(Object client, WebView view, String url) {
        record("page-finish", String.valueOf(url));
    }

    public static void onPageFinished(Object client, WebView view, String url) {
        trackPageFinished(client, view, url);
    }

    /**
     * Records the click and tells whether it follows a click on the same view within
     * CONTINUOUS_INTERVAL_MS.
     */
    public static synchronized boolean isActionContinuous(View view) {
        addToTraceList(view);
        long now = SystemClock.elapsedRealtime();
        boolean continuous = view != null && view == lastTarget && now - lastClickTime < CONTINUOUS_INTERVAL_MS;
        lastTarget = view;
        lastClickTime = now;
        return continuous;
    }
}
