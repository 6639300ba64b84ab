/*
 * Callback for the sign-in reminder prompt. On confirm it shows a toast and posts
 * switchStatus=open to the reminder endpoint, tagged with the controller's lock. On cancel it
 * unchecks the remind switch.
 */
package app.mine.controller

import androidx.appcompat.widget.SwitchCompat

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.mine.SignInReminderEvent

import app.media.SignInRequester
import app.core.ToastHelper
import app.font.ApiUrls
import app.context.CommonHelper

class ReminderSwitchListener(private val controller: MainMineViewController) :
    SignInRequester.Callback {
    /**
     * The toast is shown before the request is sent, so it appears whatever the request's outcome.
     */
    override fun onConfirm() {
        ToastHelper.getInstance().showToast("明天记得来领奖励哦", true)
        val requester: JsonEventRequest<SignInReminderEvent> =
            JsonEventRequest(controller.lock, SignInReminderEvent::class.java)
        requester.requestData.requestUrl = ApiUrls.SIGN_IN_REMINDER
        requester.requestData.addPostData("switchStatus", "open")
        requester.enqueue()
    }

    override fun onCancel() {
        // requireView throws if the fragment's view is already gone.
        controller.fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind).isChecked =
            false
        return
    }
}
