/*
 * Toggles the empty-state view of an InviteListFragment: kind 0 shows invite_empty_layout and kind
 * 1 hides it with GONE.
 */
package unnamed;

import android.view.View;

import app.invite.list.ui.InviteListFragment;

import com.obvovik.lanling.R;

public final class InviteEmptyVisibilityRunnable implements Runnable {
    // Selects which of the merged runnables this instance acts as.
    public final int kind;
    public final Object owner;

    public InviteEmptyVisibilityRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The view is looked up again on each run through requireView, which throws if the
                // fragment has no view when the runnable finally executes.
                View findCachedView = ((InviteListFragment) this.owner).requireView().findViewById(R.id.invite_empty_layout);
                findCachedView.setVisibility(View.VISIBLE);
                return;
            case 1:
                View findCachedView2 = ((InviteListFragment) this.owner).requireView().findViewById(R.id.invite_empty_layout);
                findCachedView2.setVisibility(View.GONE);
                return;
            default:
                throw null;
        }
    }
}
