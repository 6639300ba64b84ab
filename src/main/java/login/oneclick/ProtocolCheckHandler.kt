/*
 * Reacts to auth page actions through the shared OneKeyLoginController.protocolAgreed flag.
 * Checkbox events (type 2) set it and login clicks (type 3) read it. Both kinds are logged to
 * analytics when a tracker exists.
 */
package login.oneclick

import androidx.core.os.bundleOf
import app.core.ToastHelper
import com.ishumei.smantifraud.SmAntiFraud
import com.bellenor.coudui.R
import app.analytics.Analytics
import onekey.listener.ActionListener

/*
 * Auth page event callback: login button clicks (3) and protocol checkbox changes (2).
 */
object ProtocolCheckHandler : ActionListener {

    override fun onAction(eventType: Int, status: Int, message: String?) {
        if (eventType == 3) {
            try {
                // Analytics errors are caught and printed, so the protocol check below still runs.
                if (Analytics.getInstance().tracker != null) {
                    val bundle = bundleOf(
                        "login_type" to "oneclick_cellphone",
                        "agree_protocol" to OneKeyLoginController.protocolAgreed,
                        "deviceId" to SmAntiFraud.getDeviceId()
                    )
                    Analytics.getInstance().tracker?.logEvent("login_click", bundle)
                    Analytics.getInstance().flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without agreement the click only shows the toast again; with agreement nothing
            // further happens here.
            if (!OneKeyLoginController.protocolAgreed) {
                ToastHelper.getInstance().showToast(R.string.login_login_please_choose_agree_again)
                return
            }
        } else if (eventType == 2) {
            // Status 1 means ticked. Any other status clears agreement; for example, status 0 sets
            // the flag to false.
            OneKeyLoginController.protocolAgreed = status == 1
            val agreed = OneKeyLoginController.protocolAgreed
            try {
                if (Analytics.getInstance().tracker != null) {
                    Analytics.getInstance().tracker
                        ?.logEvent("protocol_check_box_click", bundleOf("result" to agreed))
                    Analytics.getInstance().flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
