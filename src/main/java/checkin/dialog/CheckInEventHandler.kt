/*
 * Handles check-in results from the event bus on the main thread for one CheckInDialogFragment.
 * Both handlers drop events whose request tag is not the dialog's lock, then enable the check-in
 * button again. A failure with an exception message is logged as a stats event. A success opens
 * CheckInSuccessDialogFragment in the dialog's child fragment manager and logs a success event.
 */
package checkin.dialog

import android.widget.Button
import app.context.CommonHelper
import app.util.ViewUtils
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.checkin.CheckInEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckInEventHandler(private val dialog: CheckInDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckInEvent) {
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }
        // The safe calls cover a result that arrives after the dialog's view is gone.
        dialog.view?.findViewById<Button>(R.id.check_in_button)?.isEnabled = true
        if (event.isFailed) {
            // A failure whose exception has no message is not logged.
            event.failData.exception.message?.let {
                CommonHelper.statsAppEvent(it, "reason", "check_in_dialog_check_in_request_failure", "reason", it)
            }
        } else {
            // Passing the dialog as dismiss listener lets the success dialog's dismissal reach
            // CheckInDialogFragment.onDismiss.
            CheckInSuccessDialogFragment.show(dialog.childFragmentManager, event.model, dialog)
            ViewUtils.logEvent(ViewUtils.newEvent("check_in_dialog_check_in_request_success"))
        }
    }

    // 签到失败事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.lock)) {
            return
        }
        dialog.view?.findViewById<Button>(R.id.check_in_button)?.isEnabled = true
    }

}
