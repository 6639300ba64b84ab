/*
 * Click handler for hang-up. With no remote uid it does nothing. While the connect timeout is
 * still live, it logs a refusal and shows a waiting toast. Otherwise it asks for confirmation in
 * an AlertDialog.
 */
package app.rallalia.call

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.core.ToastHelper
import app.util.ViewUtils
import com.bellenor.coudui.R

internal class HangupButtonClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        if (TextUtils.isEmpty(this.controller.remoteUid)) {
            return
        }
        if (controller.connectTimeoutDisposable != null) {
            val connectTimeoutDisposable = this.controller.connectTimeoutDisposable
            // Only a non-null, not yet disposed connect timeout blocks the dialog. A null or
            // disposed one falls through to the confirmation.
            if (!(connectTimeoutDisposable == null || connectTimeoutDisposable.isDisposed)) {
                ViewUtils.logEvent(ViewUtils.buildEvent("video_match_call_hangup_refuse"))
                ToastHelper.getInstance().showToast(R.string.video_match_waiting_connect_toast)
                return
            }
        }
        val builder = AlertDialog.Builder(this.controller.fragmentActivity)
        builder.setMessage(R.string.video_call_hangup_confirm_dialog_message)
        // Confirm hands off to HangupConfirmListener with this controller. Cancel uses the shared
        // HangupCancelListener object.
        builder.setPositiveButton(R.string.action_confirm, HangupConfirmListener(this.controller))
        builder.setNegativeButton(R.string.action_cancel, HangupCancelListener)
        builder.show()
    }
}
