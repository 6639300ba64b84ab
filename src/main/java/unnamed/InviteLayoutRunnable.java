/*
 * Runnable that shows or hides the empty-state layout of a Fragment passed as target. Index 0
 * makes the layout visible and, while the fragment has an activity, starts an endless pulse on the
 * encourage button. Index 1 sets the layout to GONE. Both cases call requireView, so the runnable
 * must run while the fragment has a view.
 */
package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.obvovik.lanling.R;

/**
 * {@link Runnable} adapter for the invite list fragments
 *
 */
public final class InviteLayoutRunnable implements Runnable {

    /**
     * Index 0 shows the empty layout and index 1 hides it; target must be a Fragment (the invite list tabs).
     */
    public final int index;
    public final Object target;

    public InviteLayoutRunnable(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        TextView inviteEncourageButton;
        switch (this.index) {
            case 0:
                View emptyLayout = ((Fragment) this.target).requireView().findViewById(R.id.invite_empty_layout);
                emptyLayout.setVisibility(View.VISIBLE);
                // When getActivity is null the animation is skipped, but the layout has already
                // been made visible.
                if (((Fragment) this.target).getActivity() != null) {
                    // Scales from 85% to full size around the view's centre; pivot type 1 is
                    // Animation.RELATIVE_TO_SELF, and 0.5 is the middle on each axis.
                    ScaleAnimation animation = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f, 1, 0.5f, 1, 0.5f);
                    // Repeat mode 2 is REVERSE and count -1 is INFINITE, so each 500 ms pass grows
                    // the button and the next shrinks it, without end.
                    animation.setRepeatMode(2);
                    animation.setRepeatCount(-1);
                    animation.setDuration(500);
                    inviteEncourageButton = (TextView) ((Fragment) this.target).requireView().findViewById(R.id.invite_encourage_button);
                    inviteEncourageButton.startAnimation(animation);
                    return;
                }
                return;
            case 1:
                View hiddenLayout = ((Fragment) this.target).requireView().findViewById(R.id.invite_empty_layout);
                hiddenLayout.setVisibility(View.GONE);
                return;
            default:
                throw null;
        }
    }
}
