/*
 * Handles the two buttons of a charge-confirmation dialog on the video call settings screen. The
 * primary button turns the video call switch back on when the charge type is VIDEO_CALL. The
 * secondary button sends the charge type and enableSwitch to the set-charge-switch endpoint.
 * VideoCallEventHandler then uses the SetChargeSwitchEvent reply to set the switch.
 */
package app.setting.listener

import androidx.appcompat.widget.SwitchCompat
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.setting.activity.SettingVideoCallActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class VideoCallChargeDialog(private val activity: SettingVideoCallActivity, private val chargeType: ChargeTypeEnum,
                            private val enableSwitch: Boolean) : LanLingNormalDialog.SimpleActionListener() {
    override fun onPrimaryClick() {
        when (chargeType) {
            // For any other charge type the primary button changes nothing.
            ChargeTypeEnum.VIDEO_CALL -> activity.findViewById<SwitchCompat>(R.id.video_call_switch).isChecked = true
            else -> {
            }
        }
    }

    override fun onSecondaryClick() {
        // The request carries the activity's requestTag, but the SetChargeSwitchEvent handler does
        // not check it.
        JsonEventRequest<SetChargeSwitchEvent>(activity.requestTag, SetChargeSwitchEvent::class.java)
                .apply {
                    requestData.apply {
                        this.requestUrl = ApiUrls.SET_CHARGE_SWITCH
                        addQueryData("chargeType", chargeType.type)
                        addQueryData("enable", enableSwitch)
                    }
                }.enqueue()
    }
}
