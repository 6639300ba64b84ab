package com.obvovik.lanling;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reads what the windows on screen show, top window last: each visible text and control. */
public final class ScreenText {
    private ScreenText() {
    }

    public static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    public static String describe() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            out.append("[window ").append(root.getContext().getClass().getSimpleName()).append("]\n");
            describe(root, out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof EditText) {
            line = "input: " + ((EditText) view).getHint() + " = " + ((EditText) view).getText();
        } else if (view instanceof CompoundButton) {
            line = "switch: " + ((TextView) view).getText() + " " + (((CompoundButton) view).isChecked() ? "on" : "off");
        } else if (view instanceof Button) {
            CharSequence text = ((Button) view).getText();
            line = "button: " + (text.length() > 0 ? text : "#" + idName(view)); // a button without a word goes by its id
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = (view.hasOnClickListeners() ? "link: " : "text: ") + ((TextView) view).getText();
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            line = "image button: " + idName(view);
        }
        if (line != null) {
            out.append("  ").append(line.replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "(no id)";
        }
    }

    /** Taps the first control that a user can tap, in the top window, whose text is the given label ("#id" for one without text). */
    public static boolean tap(String label) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View hit = find(roots.get(i), label);
            if (hit != null) {
                touch(hit);
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean named = view instanceof TextView && label.contentEquals(((TextView) view).getText());
        if ((named || view.getId() != View.NO_ID && label.equals("#" + idName(view))) && view.hasOnClickListeners()
                && tappable(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** A user's tap on this view, which fails where a finger can't hit it. */
    public static void tapView(View view) {
        if (!tappable(view)) {
            throw new AssertionError("a finger can't tap " + idName(view) + " (" + view.getWidth() + "x" + view.getHeight()
                    + " px):\n" + describe());
        }
        touch(view);
    }

    /**
     * A finger's tap on the view: the touch's down and up at the centre of its visible rectangle, delivered through
     * its window's root view, so a view over it (or a parent that keeps the touch) takes it as it would take a finger.
     */
    public static void touch(View view) {
        settle(view);
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        touchAt(view.getRootView(), visible.exactCenterX(), visible.exactCenterY());
    }

    /**
     * A finger's tap on a part of a text shown in the top window that shows it (a link in it, as an @name): at its middle.
     * Robolectric's legacy graphics measure no text (every place on a line is its first character): use native graphics.
     */
    public static void tapText(String part) {
        TextView view = null;
        for (int i = roots().size() - 1; i >= 0 && view == null; i--) {
            view = showing(roots().get(i), part);
        }
        if (view == null || !tappable(view)) {
            throw new AssertionError("a finger can't tap \"" + part + "\":\n" + describe());
        }
        int middle = view.getText().toString().indexOf(part) + part.length() / 2;
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(middle);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touchAt(view.getRootView(), at[0] + view.getTotalPaddingLeft() - view.getScrollX() + layout.getPrimaryHorizontal(middle),
                at[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
    }

    private static TextView showing(View view, String part) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView hit = showing(((ViewGroup) view).getChildAt(i), part);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void touchAt(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // a list fires its row's click once the pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * A finger's pull down on the view (a list, to refresh it): a touch's down 10 dp below the top of its visible
     * rectangle, moves 300 px down in steps of 20 px a frame apart, and up, delivered through its window's root view.
     */
    public static void pull(View view) {
        if (!tappable(view)) {
            throw new AssertionError("a finger can't pull " + idName(view) + ":\n" + describe());
        }
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        View root = view.getRootView();
        float x = visible.exactCenterX();
        float y = visible.top + 10 * view.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        // a view's animation (the refresh layout's spinner moving to its place, which then tells the layout's
        // listener) ends in the frame that draws it, as on a phone: frames are drawn here while it runs
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            for (int step = 0; step <= 16; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + 20 * Math.min(step, 15), 0);
                event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                root.dispatchTouchEvent(event);
                event.recycle();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            }
            View drawn = view;
            while (drawn.getParent() instanceof View && !(drawn instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) {
                drawn = (View) drawn.getParent();
            }
            drawFrames(drawn, 40);
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** Draws the view in frames 16 ms apart, each at its frame's time, as a window's frames draw it. */
    private static void drawFrames(View view, int frames) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(view);
            java.lang.reflect.Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < frames; frame++) {
                time.setLong(attachInfo, SystemClock.uptimeMillis());
                view.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether a user can tap the view: shown, with a visible rectangle inside its window that a finger hits (10 dp
     * high, and 10 dp wide unless it holds text), after a container that scrolls has scrolled it into the window as
     * a user would.
     */
    public static boolean tappable(View view) {
        settle(view);
        if (!view.isShown()) {
            return false;
        }
        if (!fingerHits(view)) { // hidden, or only a sliver of it shown: a user scrolls it into the window first
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.isShown() && fingerHits(view);
    }

    private static boolean fingerHits(View view) {
        Rect visible = new Rect();
        View root = view.getRootView();
        float finger = 10 * view.getResources().getDisplayMetrics().density;
        return view.getGlobalVisibleRect(visible) && visible.intersect(0, 0, root.getWidth(), root.getHeight())
                && visible.height() >= finger && (visible.width() >= finger || holdsText(view));
    }

    /** Lets the slides of the containers on screen end once they have run their time, as a user waits for them. */
    public static void settle() {
        for (View root : roots()) {
            settle(root);
        }
    }

    /**
     * Lets the slides of the containers in the view's window (a pager's page change, a scroll) end once they have run
     * their time: frames drawn ask a container's scroller for its next step, and none are drawn here.
     */
    private static void settle(View view) {
        for (int frame = 0; frame < 60 && scrollsComputed(view.getRootView()); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }

    private static boolean scrollsComputed(View view) {
        int x = view.getScrollX();
        int y = view.getScrollY();
        view.computeScroll();
        boolean moved = x != view.getScrollX() || y != view.getScrollY();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                moved |= scrollsComputed(((ViewGroup) view).getChildAt(i));
            }
        }
        return moved;
    }

    private static boolean holdsText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && holdsText(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What Android's package installer gives an installed app and Robolectric leaves unset: its native library folder. */
    public static void installOnDevice() {
        android.content.pm.ApplicationInfo info = org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = "/data/app/" + info.packageName + "/lib/arm64";
        }
    }

    /**
     * A user's tap on an options menu item where the bar of the top window that holds it shows it: its action button
     * (or its action view), or else its row in the overflow menu, which the bar's overflow button opens first.
     */
    public static void tapMenuItem(int itemId) {
        String name = org.robolectric.RuntimeEnvironment.getApplication().getResources().getResourceEntryName(itemId);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            androidx.appcompat.widget.ActionMenuView bar = menuBarWith(roots.get(i), itemId);
            if (bar == null) {
                continue;
            }
            android.view.MenuItem item = bar.getMenu().findItem(itemId);
            if (item.getActionView() != null && item.getActionView().isShown()) {
                tapView(item.getActionView());
                return;
            }
            View overflow = null;
            for (int c = 0; c < bar.getChildCount(); c++) {
                View child = bar.getChildAt(c);
                if (child instanceof androidx.appcompat.view.menu.ActionMenuItemView
                        && ((androidx.appcompat.view.menu.ActionMenuItemView) child).getItemData() == item && child.isShown()) {
                    tapView(child);
                    return;
                }
                if (((androidx.appcompat.widget.ActionMenuView.LayoutParams) child.getLayoutParams()).isOverflowButton) {
                    overflow = child;
                }
            }
            if (overflow == null) {
                throw new AssertionError("the bar shows no menu item " + name + ":\n" + describe());
            }
            tapView(overflow);
            List<View> shown = roots();
            View row = shown.size() > roots.size() ? overflowRow(shown.get(shown.size() - 1), item) : null;
            if (row == null) {
                throw new AssertionError("the overflow menu shows no " + name + ":\n" + describe());
            }
            tapView(row);
            // a list's row takes its click once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
            return;
        }
        throw new AssertionError("no window's bar holds menu item " + name + ":\n" + describe());
    }

    private static androidx.appcompat.widget.ActionMenuView menuBarWith(View view, int itemId) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof androidx.appcompat.widget.ActionMenuView
                && ((androidx.appcompat.widget.ActionMenuView) view).getMenu().findItem(itemId) != null) {
            return (androidx.appcompat.widget.ActionMenuView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.appcompat.widget.ActionMenuView bar = menuBarWith(((ViewGroup) view).getChildAt(i), itemId);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    private static View overflowRow(View view, android.view.MenuItem item) {
        if (view instanceof androidx.appcompat.view.menu.ListMenuItemView && view.isShown()
                && ((androidx.appcompat.view.menu.ListMenuItemView) view).getItemData() == item) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = overflowRow(((ViewGroup) view).getChildAt(i), item);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
