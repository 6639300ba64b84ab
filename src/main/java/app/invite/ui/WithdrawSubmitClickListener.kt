/*
 * Submits the withdraw form. It shows the progress dialog and reads the name and account with
 * every space removed. It then queues a withdraw request carrying the amount, both fields and
 * whether the account was prefilled, tagged with the activity's request tag.
 */
package app.invite.ui

import android.view.View
import android.widget.EditText
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.invite.InviteWithdrawEvent
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity

class WithdrawSubmitClickListener(private val activity: InviteWithdrawInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.track(v)
        // The dialog is shown only while the activity is alive; the request is queued either way.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.progressDialog.show()
        }
        val nickname = activity.findViewById<EditText>(R.id.editName).text.toString()
            .replace(" ", "")
        val account = activity.findViewById<EditText>(R.id.editAccount).text.toString()
            .replace(" ", "")
        val requestTag = activity.requestTag
        val money = activity.money
        val hasPrefilledAccount = activity.hasPrefilledAccount
        JsonEventRequest(
            requestTag,
            InviteWithdrawEvent::class.java
        ).apply {
            requestData.requestUrl = ApiUrls.getWithdrawUrl()
            requestData.addQueryData("amout", money)
            requestData.addQueryData("name", nickname)
            requestData.addQueryData("account", account)
            requestData.addQueryData("bind", hasPrefilledAccount)
            // Failures are posted too, so WithdrawInfoEventHandler, which dismisses the progress
            // dialog before it checks isFailed, clears the dialog when the request fails.
            this.setPostEventWhenFail(true)
        }.enqueue()
    }
}
