/*
 * Logs dialog button clicks through ClickTracker, passing the dialog and the button index.
 * MODE_ZERO and MODE_ONE are shared instances for ids 0 and 1, and the two ids behave the same.
 */
package unnamed;

import android.content.DialogInterface;

import app.track.ClickTracker;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final DialogClickListener MODE_ZERO = new DialogClickListener(0);
    public static final DialogClickListener MODE_ONE = new DialogClickListener(1);
    // selects which of the click actions below this instance runs
    public final int id;

    public DialogClickListener(int id) {
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.id;
        if (i2 == 0) {
            ClickTracker.track(dialogInterface, i);
        } else if (i2 == 1) {
            ClickTracker.track(dialogInterface, i);
        } else {
            // Any other id throws a NullPointerException, so only ids 0 and 1 are usable.
            throw null;
        }
    }
}
