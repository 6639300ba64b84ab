/*
 * Both ids log the click through ClickTracker and then dismiss the RingCoupleDialog held in
 * target, so the two buttons differ only in which view gets tracked.
 */
package unnamed;

import android.view.View;

import app.prirolio.preview.RingCoupleDialog;
import app.track.ClickTracker;

public final class TaskClickListener implements View.OnClickListener {
    // selects which of the click actions below this instance runs
    public final int id;
    public final Object target;

    public TaskClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ClickTracker.track(view);
            ((RingCoupleDialog) this.target).dismiss();
        } else if (i == 1) {
            ClickTracker.track(view);
            ((RingCoupleDialog) this.target).dismiss();
        } else {
            // Other ids throw a NullPointerException.
            throw null;
        }
    }
}
