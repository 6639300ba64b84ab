package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.moment.notice.ui.LikeNoticeFragment;

import com.obvovik.lanling.R;

/**
 * Runnable for the moment empty layout: kind 0 makes it VISIBLE and kind 1 makes it GONE. The
 * owner must be a LikeNoticeFragment.
 */
public final class LikeNoticeEmptyLayoutRunnable implements Runnable {
    // Selects which of the merged runnables this instance acts as.
    public final int kind;
    public final Object owner;

    public LikeNoticeEmptyLayoutRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ConstraintLayout constraintLayout = (ConstraintLayout) ((LikeNoticeFragment) this.owner).requireView().findViewById(R.id.empty_layout);
                constraintLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ((LikeNoticeFragment) this.owner).requireView().findViewById(R.id.empty_layout);
                constraintLayout2.setVisibility(View.GONE);
                return;
            default:
                // Any kind other than 0 or 1 throws a NullPointerException when run.
                throw null;
        }
    }
}
