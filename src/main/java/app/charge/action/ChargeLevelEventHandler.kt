/*
 * Fills the charge-level screen from server replies and keeps it in step after a level is set, as
 * an event-bus subscriber that works on the activity it wraps. A GetChargeLevelEvent for the
 * activity's request tag stores the model on the activity, shows the checkable choice of each of
 * the three lists, and sets the voice and video switches from the model's flags. A
 * ChargeSetChargeLevelEvent applies the chosen item through the activity's static helper and then
 * updates the shown choice for that type.
 */
package app.charge.action

import androidx.appcompat.widget.SwitchCompat
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.event.charge.GetChargeLevelEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeLevelEventHandler(@JvmField val activity: ChargeLevelActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetChargeLevelEvent) {
        // Replies tagged for another request return here and leave the activity untouched.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }

        val model = event.model
        // The model is stored before the choices are read, so the activity holds it even if a
        // later first() call throws.
        activity.chargePriceModel = model

        // Each list must hold a checked choice; first() throws otherwise.
        val chatChargeChoice = model.chatChoices.first { it.checkable }
        val voiceCallChargeChoice = model.voiceChoices.first { it.checkable }
        val videoCallChargeChoice = model.videoChoices.first { it.checkable }
        activity.updateChargeChoice(chatChargeChoice, ChargeTypeEnum.CHAT)
        activity.updateChargeChoice(voiceCallChargeChoice, ChargeTypeEnum.VOICE_CALL)
        activity.updateChargeChoice(videoCallChargeChoice, ChargeTypeEnum.VIDEO_CALL)

        val voiceCallSwitchView = activity.findViewById<SwitchCompat>(R.id.voice_call_switch)
        voiceCallSwitchView.isChecked = model.voiceCallEnabled

        val videoCallSwitchView = activity.findViewById<SwitchCompat>(R.id.video_call_switch)
        videoCallSwitchView.isChecked = model.videoCallEnabled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChargeSetChargeLevelEvent) {
        // This handler does no tag check: it applies the item first, then refreshes the shown
        // choice for event.chargeType.
        ChargeLevelActivity.applyChargeChoice(activity, event.item, event.chargeType)
        activity.updateChargeChoice(event.item, event.chargeType)
    }
}
