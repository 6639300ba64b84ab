package unnamed;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import app.client.main.feature.invite.list.InviteListFragment;
import com.obvovik.lanling.R;

/**
 * {@link Runnable} adapter for {@link InviteListFragment}
 *
 */
public final class InviteLayoutRunnable implements Runnable {

    /**
     * Index 0 shows the empty layout and index 1 hides it; target must be an InviteListFragment.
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
                View emptyLayout = ((InviteListFragment) this.target)._$_findCachedViewById(R.id.invite_empty_layout);
                // 0 is View.VISIBLE.
                emptyLayout.setVisibility(0);
                // The animation only starts while the fragment is attached to an activity.
                if (((InviteListFragment) this.target).getActivity() != null) {
                    // The button scales between 85% and 100% around its center; reverse mode with
                    // infinite repeat makes it pulse every 500 ms.
                    ScaleAnimation animation = new ScaleAnimation(0.85f, 1.0f, 0.85f, 1.0f, 1, 0.5f, 1, 0.5f);
                    animation.setRepeatMode(2);
                    animation.setRepeatCount(-1);
                    animation.setDuration(500);
                    inviteEncourageButton = (TextView) ((InviteListFragment) this.target)._$_findCachedViewById(R.id.invite_encourage_button);
                    inviteEncourageButton.startAnimation(animation);
                    return;
                }
                return;
            case 1:
                View hiddenLayout = ((InviteListFragment) this.target)._$_findCachedViewById(R.id.invite_empty_layout);
                // 8 is View.GONE.
                hiddenLayout.setVisibility(8);
                return;
            default:
                throw null;
        }
    }
}
