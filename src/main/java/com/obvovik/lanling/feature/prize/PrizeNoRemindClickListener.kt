/*
 * Click handler for the prize dialog's do-not-remind check. It reads the check view's selected
 * state, sends that state in a user-setting update to the server, and then flips the view's
 * selected state on screen. The toggle happens right after the request is enqueued, not when a
 * response arrives.
 */
package com.obvovik.lanling.feature.prize

import android.view.View
import android.widget.ImageView

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserSettingEvent
import com.obvovik.lanling.feature.user.model.UserExtra

import app.prize.dialog.PrizeDialogFragment
import app.font.ApiUrls

class PrizeNoRemindClickListener(
        private val fragment: PrizeDialogFragment
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Each click gets a fresh tag, so requests from separate clicks never share one.
        val requestTag = Any()
        // the setting is sent with the check state from before this click
        val noAskFlag = (fragment.requireView().findViewById<View>(R.id.do_not_remind_check_view) as ImageView).isSelected
        // The server's reply comes back as a UserSettingEvent for whichever code handles that
        // event type.
        val request = JsonEventRequest(requestTag, UserSettingEvent::class.java)
        val requestData = request.requestData
        requestData.requestUrl = ApiUrls.UPDATE_USER_SETTING
        requestData.addQueryData("cupidAndSollatixSwitch", noAskFlag)
        // avMatchPush is taken from the locally held base setting, so this update carries that
        // switch's current value along with the changed one.
        requestData.addQueryData("avMatchPush", UserExtra.getInstance().baseSetting.avMatchPush)
        request.enqueue()
        (fragment.requireView().findViewById<View>(R.id.do_not_remind_check_view) as ImageView).isSelected = !(fragment.requireView().findViewById<View>(R.id.do_not_remind_check_view) as ImageView).isSelected
    }

}
