/*
 * Handles the primary button of a dialog by queuing an account-cancellation request, typed with
 * AccountCancellationEvent, that posts "action" as false under a new tag object.
 */
package app.main.controller

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * The other dialog callbacks keep the SimpleActionListener behaviour; only the primary button
 * sends anything.
 */
class AccountCancelDialogListener : LanLingNormalDialog.SimpleActionListener() {

    override fun onPrimaryClick() {
        val tag = Any()
        val newJsonEventRequest = JsonEventRequest(tag, AccountCancellationEvent::class.java)
        val requestData = newJsonEventRequest.requestData
        requestData.setRequestUrl(ApiUrls.ACCOUNT_CANCELLATION)
        requestData.addPostData("action", false)
        newJsonEventRequest.enqueue()
    }
}
