package app.videocall.call

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * The callee's "leaving loses the income" dialog: its first (secondary) button confirms the
 * hangup; the other button and the close keep the call.
 */
class MaleCancelDialogListener(private val controller: VideoCallViewController) : LanLingNormalDialog.ActionListener {
    override fun onSecondaryClick() {
        controller.reportCallEnd()
        controller.hangupCall("hangup", controller.acceptPending)
    }

    override fun onPrimaryClick() {
    }

    override fun onCloseClick() {
    }
}
