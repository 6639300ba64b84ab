/*
 * Shows (kind 0) or removes (kind 1) the empty_layout view of an EmptyStateHost, looking it up
 * again through requireView() each time it runs.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.lanling.R;

import app.moment.notice.ui.EmptyStateHost;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyLayoutVisibilityRunnable implements Runnable {

    public final int kind;
    /**
     * Must be an EmptyStateHost. requireView() on it throws if its view no longer exists when the
     * runnable runs.
     */
    public final Object target;

    public EmptyLayoutVisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ConstraintLayout empty_layout = (ConstraintLayout) ((EmptyStateHost) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                empty_layout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                ConstraintLayout empty_layout = (ConstraintLayout) ((EmptyStateHost) target).requireView().findViewById(R.id.empty_layout);
                Intrinsics.checkNotNullExpressionValue(empty_layout, "empty_layout");
                // GONE, not INVISIBLE, so the hidden empty layout takes no space.
                empty_layout.setVisibility(View.GONE);
                break;
            }
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
