/*
 * Runnable that toggles the empty-state layout of an InviteListFragment held in target. Id 0 makes
 * the layout visible and, while the fragment still has an activity, starts an endless pulse on the
 * encourage button. Id 1 hides the layout with GONE. Both call requireView, so the fragment's view
 * must exist when the runnable runs.
 */
package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.invite.list.ui.InviteListFragment;
import com.obvovik.lanling.R;
import kotlin.jvm.internal.Intrinsics;

public final class InviteAnimationRunnable implements Runnable {
    // 0 shows the empty layout and pulses the button, 1 hides the empty layout
    public final int id;
    public final Object target;

    public InviteAnimationRunnable(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.id;
        if (i == 0) {
            View findViewById = ((InviteListFragment) this.target).requireView().findViewById(R.id.invite_empty_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById, "invite_empty_layout");
            findViewById.setVisibility(View.VISIBLE);
            if (((InviteListFragment) this.target).getActivity() != null) {
                // Scales from 85% to full size on both axes around the view's centre (type 1 is
                // relative to the view itself, pivot 0.5).
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f, 1, 0.5f, 1, 0.5f);
                // Repeat mode 2 reverses each cycle and count -1 repeats forever, so the button
                // grows and shrinks in 500 ms halves until the animation is cleared.
                scaleAnimation.setRepeatMode(2);
                scaleAnimation.setRepeatCount(-1);
                scaleAnimation.setDuration(500);
                ((TextView) ((InviteListFragment) this.target).requireView().findViewById(R.id.invite_encourage_button)).startAnimation(scaleAnimation);
            }
        } else if (i == 1) {
            View findViewById2 = ((InviteListFragment) this.target).requireView().findViewById(R.id.invite_empty_layout);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "invite_empty_layout");
            findViewById2.setVisibility(View.GONE);
        } else {
            throw null;
        }
    }
}
