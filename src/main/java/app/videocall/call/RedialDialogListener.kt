package app.videocall.call

import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * The callee's "refusing loses the income" dialog on an incoming call: its first (secondary)
 * button refuses the call anyway; the other button and the close keep it ringing.
 */
class RedialDialogListener(private val controller: VideoCallViewController) : LanLingNormalDialog.ActionListener {
    override fun onSecondaryClick() {
        controller.reportCallEnd()
        controller.refuseCall()
    }

    override fun onPrimaryClick() {
    }

    override fun onCloseClick() {
    }
}
