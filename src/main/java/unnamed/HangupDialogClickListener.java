/*
 * Handles dialog button presses for a VideoCallViewController, and kinds 0 and 1 run identical
 * steps. Each records the click together with the dialog and the button index, reports the call
 * end to the controller, and then hangs up with the reason "hangup".
 */
package unnamed;

import android.content.DialogInterface;

import app.track.ClickTracker;
import app.videocall.call.VideoCallViewController;

public final class HangupDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which of the merged listeners this instance acts as.
    public final int kind;
    public final Object owner;

    public HangupDialogClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                ClickTracker.trackClick(dialogInterface, i);
                ((VideoCallViewController) this.owner).reportCallEnd();
                VideoCallViewController videoCallViewController = (VideoCallViewController) this.owner;
                // getAcceptPending is read at the moment of the click and passed straight on, so
                // hangupCall receives whatever accept value the controller holds then.
                videoCallViewController.hangupCall("hangup", videoCallViewController.getAcceptPending());
                return;
            case 1:
                ClickTracker.trackClick(dialogInterface, i);
                ((VideoCallViewController) this.owner).reportCallEnd();
                VideoCallViewController videoCallViewController2 = (VideoCallViewController) this.owner;
                videoCallViewController2.hangupCall("hangup", videoCallViewController2.getAcceptPending());
                return;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
