/*
 * On the dialog's secondary click, posts the account cancel request with action true. Its reply
 * arrives as an AccountCancellationEvent, which UnregisterEventHandler answers by refreshing the
 * account state.
 */
package app.unregister.dialog

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.login.AccountCancellationEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class UnregisterConfirmAction : LanLingNormalDialog.SimpleActionListener() {
    override fun onSecondaryClick() {
        JsonEventRequest(Any(), AccountCancellationEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.accountCancelUrl)
            requestData.addPostData("action", true)
        }.enqueue()
    }
}
