/*
 * Handles the two buttons of the dialog about turning off the sign-in reminder. The primary button
 * turns the cbRemind switch back on. The secondary button asks CalendarUtils.closeSignIn to close
 * the reminder and passes it a callback. That callback either turns the switch back on, or shows a
 * toast and posts "switchStatus" = "close" to the reminder switch URL, with the request tagged by
 * the controller's lock.
 */
package app.mine.controller

import androidx.appcompat.widget.SwitchCompat
import app.core.ToastHelper
import app.font.ApiUrls
import app.media.SignInRequester
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.mine.SignInReminderEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.util.CalendarUtils

class CloseReminderAction(val fragment: MainMineViewController) : LanLingNormalDialog.SimpleActionListener() {
    override fun onPrimaryClick() {
        // This local shadows the constructor property, so from here `fragment` means the
        // controller's fragment, not the controller.
        val fragment = fragment.fragment
        val cbRemind = fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind)
        cbRemind.isChecked = true
    }

    override fun onSecondaryClick() {
        // Without an attached activity nothing is closed, no callback is built and the switch
        // keeps its current state.
        if (fragment.fragment.activity == null) {
            return
        }

        val activity = fragment.fragment.activity
        val callback = object : SignInRequester.Callback {
            override fun onReminderRollback() {
                val cbRemind = fragment.fragment.requireView().findViewById<SwitchCompat>(R.id.cbRemind)
                cbRemind.isChecked = true
            }

            override fun onReminderClosed() {
                ToastHelper.getInstance().showToast("签到提醒取消成功，并清除用户日历中凑对的提醒事件", true)
                // The request carries the controller's lock as its tag, so subscribers can tell
                // its SignInReminderEvent reply apart from replies to other screens' requests.
                val event = JsonEventRequest(fragment.lock, SignInReminderEvent::class.java)
                event.requestData.requestUrl = ApiUrls.SIGN_IN_REMINDER_SWITCH
                event.requestData.addPostData("switchStatus", "close")
                event.enqueue()
            }
        }
        CalendarUtils.closeSignIn(activity, callback)
    }
}
