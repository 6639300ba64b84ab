/*
 * Shows the video-call charge switch screen: on creation it asks the server for the current switch
 * state and wires the switch's click handler. Turning the switch on sends the enable request at
 * once and shows an information dialog. Turning it off sends nothing here and opens a confirmation
 * dialog whose VideoCallChargeDialog listener gets the charge type and checked state. Both
 * requests share requestTag. Their responses arrive as events through AppEventBus to a
 * VideoCallEventHandler bound to this activity.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.util.ViewUtils
import app.setting.listener.VideoCallChargeDialog
import app.setting.listener.VideoCallEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.charge.GetChargeSwitchEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.setting_video_call_activity.*

class SettingVideoCallActivity : ToolbarActivity() {

    // Tag object shared by the get and set charge-switch requests built in this activity.
    val requestTag = Object()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_video_call_activity)
        initToolbar()
        setTitle(getString(R.string.main_mine_charge_video_switch_title))
        // Only enqueues the fetch; the state comes back later as a GetChargeSwitchEvent and is not
        // read here.
        val getRequest = JsonEventRequest(requestTag, GetChargeSwitchEvent::class.java)
        getRequest.requestData.setRequestUrl(ApiUrls.GET_CHARGE_SWITCH)
        getRequest.enqueue()
        ViewUtils.bindClick(video_call_switch) { view ->
            val checkable = view as? Checkable ?: return@bindClick
            // The checked branch enables charging immediately with no confirmation; only
            // unchecking asks first.
            if (checkable.isChecked) {
                val setRequest = JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java)
                val requestData = setRequest.requestData
                requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH)
                requestData.addQueryData("chargeType", ChargeTypeEnum.VIDEO_CALL.type)
                // Always sends true, since this line runs only inside the checked branch.
                requestData.addQueryData("enable", checkable.isChecked)
                setRequest.enqueue()
                // The rate is read from remote config key goddessReceiveRateMin and falls back to
                // 30 when the key is missing or not an int.
                val content = ViewUtils.formatString(R.string.charge_level_video_switch_checked_dialog_content,
                        RemoteConfigClient.getInstance().config.json.optInt("goddessReceiveRateMin", 30))
                // An empty negative label and a null listener leave the acknowledge button as the
                // only action.
                LanLingNormalDialog.show(supportFragmentManager, ViewUtils.getString(R.string.charge_level_video_switch_checked_dialog_title),
                        ViewUtils.formatContent(content).toString(), "", ViewUtils.getString(R.string.action_known), null, Gravity.START)
            } else {
                // Always passes false here; whether anything is sent is left to the dialog's
                // listener.
                showUncheckConfirmDialog(this, ChargeTypeEnum.VIDEO_CALL, checkable.isChecked)
            }
        }
        AppEventBus.bindContainerAndHandler(this, VideoCallEventHandler(this))
    }

    companion object {
        /**
         * 弹出关闭收费开关前的确认弹窗
         */
        fun showUncheckConfirmDialog(activity: SettingVideoCallActivity, cte: ChargeTypeEnum, isChecked: Boolean) {
            // VOICE_CALL gets the audio message, and every other charge type, VIDEO_CALL included,
            // gets the video message.
            LanLingNormalDialog.show(activity.supportFragmentManager, R.string.charge_level_switch_unchecked_confirm_dialog_title,
                    if (cte == ChargeTypeEnum.VOICE_CALL) R.string.charge_level_switch_unchecked_confirm_dialog_audio_message else R.string.charge_level_switch_unchecked_confirm_dialog_video_message,
                    R.string.action_confirm, R.string.action_cancel, VideoCallChargeDialog(activity, cte, isChecked), Gravity.START)
        }
    }
}
