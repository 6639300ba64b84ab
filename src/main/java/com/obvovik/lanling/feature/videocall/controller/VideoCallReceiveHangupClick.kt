/*
 * Handler for declining an incoming call, which branches on the current user's gender. A user who
 * is not male gets a confirmation dialog, while a male user declines at once.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.util.ViewUtils
import app.ui.common.UserSession
import app.videocall.call.RedialDialogListener
import app.videocall.call.VideoCallViewController
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class VideoCallReceiveHangupClick(private val controller: VideoCallViewController) :
    Function1<View, Unit> {

    override fun invoke(p1: View) {
        val currentUser: User = UserSession.getInstance().currentUser
        // Here nothing is ended yet. The dialog shows localized title, content and button texts,
        // and RedialDialogListener, bound to this controller, handles the buttons.
        if (!currentUser.isMale()) {
            LanLingNormalDialog.show(
                controller.mFragmentActivity.supportFragmentManager,
                ViewUtils.getString(com.bellenor.coudui.R.string.video_call_female_cancel_income_dialog_title),
                ViewUtils.formatText(
                    ViewUtils.getString(com.bellenor.coudui.R.string.video_call_female_cancel_income_dialog_content)
                ).toString(),
                ViewUtils.getString(com.bellenor.coudui.R.string.video_call_female_cancel_income_dialog_positive),
                ViewUtils.getString(com.bellenor.coudui.R.string.video_call_female_cancel_income_dialog_negative),
                RedialDialogListener(controller)
            )
        } else {
            // The call end is reported first and the call is refused after it, both on the same
            // tap with no prompt.
            controller.reportCallEnd()
            controller.refuseCall()
        }
    }
}
