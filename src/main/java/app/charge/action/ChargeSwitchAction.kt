/*
 * Reacts to the two buttons of a LanLingNormalDialog about the switch of one charge type. It
 * carries the activity, the charge type and the new switch state. The secondary button sends that
 * state to the server as a JSON request tagged with the activity's request tag, so the
 * SetChargeSwitchEvent reply can be matched to it. The primary button sends nothing and only
 * restores the switch.
 */
package app.charge.action

import androidx.appcompat.widget.SwitchCompat
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ChargeSwitchAction(
        @JvmField val activity: ChargeLevelActivity,
        @JvmField val chargeType: ChargeTypeEnum,
        @JvmField val enabled: Boolean
) : LanLingNormalDialog.SimpleActionListener() {

    override fun onSecondaryClick() {
        val request = JsonEventRequest(activity.requestTag, SetChargeSwitchEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH_URL)
        // The query sends chargeType.type and the enabled flag fixed at construction; the switch
        // view itself is not read.
        requestData.addQueryData("chargeType", chargeType.type)
        requestData.addQueryData("enable", enabled)
        request.enqueue()
    }

    // Turns the switch back on when the user keeps the call enabled.
    override fun onPrimaryClick() {
        when (chargeType) {
            // CHAT does nothing here, because only the voice and video switches are set back on.
            ChargeTypeEnum.CHAT -> {
            }
            ChargeTypeEnum.VOICE_CALL -> {
                val voiceCallSwitchView = activity.findViewById<SwitchCompat>(R.id.voice_call_switch)
                voiceCallSwitchView.isChecked = true
            }
            ChargeTypeEnum.VIDEO_CALL -> {
                val videoCallSwitchView = activity.findViewById<SwitchCompat>(R.id.video_call_switch)
                videoCallSwitchView.isChecked = true
            }
        }
    }
}
