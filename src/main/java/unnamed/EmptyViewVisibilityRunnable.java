/*
 * Shows or hides the empty_layout of a GuardListFragment: kind 0 makes it visible, and kind 1
 * removes it with GONE.
 */
package unnamed;

import android.view.View;

import com.obvovik.lanling.R;

import app.guard.detail.GuardListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyViewVisibilityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public EmptyViewVisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The view is read as a plain View, so any widget carrying that id works here.
                // requireView() throws if the fragment's view no longer exists.
                View empty_layout = ((GuardListFragment) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                empty_layout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                View empty_layout = ((GuardListFragment) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                empty_layout.setVisibility(View.GONE);
                break;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
