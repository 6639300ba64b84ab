package shared.track.analytics.helper;

import android.content.DialogInterface;

import app.track.ClickTracker;

/**
 * Records dialog button clicks in the interaction trace of ClickTracker.
 */
public final class DialogClickTracker {
    private DialogClickTracker() {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        ClickTracker.trackDialogClick(dialog, which);
    }
}
