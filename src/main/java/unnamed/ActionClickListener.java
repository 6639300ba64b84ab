/*
 * Click handler for a BlockedUserDialog passed as target. Index 0 and index 1 both record the
 * click through ClickTracker and then dismiss the dialog, so the two branches behave the same.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.BlockedUserDialog;
import app.track.ClickTracker;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ActionClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                ClickTracker.trackClick(v);
                ((BlockedUserDialog) target).dismiss();
                break;
            case 1:
                ClickTracker.trackClick(v);
                ((BlockedUserDialog) target).dismiss();
                break;
            // Only indexes 0 and 1 are handled; any other index reaches throw null, which throws a
            // NullPointerException.
            default:
                throw null;
        }
    }
}
