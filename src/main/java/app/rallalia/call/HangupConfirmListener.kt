package app.rallalia.call

import android.content.DialogInterface
import app.track.ClickTracker

/** The hangup confirm dialog's positive button: the call ends, reported as a hangup by this side. */
class HangupConfirmListener(private val controller: RallaLiaCallViewController) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
        controller.reportCallEnd()
        controller.endCallWithReason("hangup")
    }
}
