package com.obvovik.lanling.feature.charge.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.base.sheet.ToolbarActivity
import app.charge.action.ChargeLevelEventHandler
import app.charge.action.ChargeSwitchAction
import app.charge.dialog.ChargePriceChoiceDialog
import app.charge.model.ChargePriceModel
import app.font.ApiUrls
import app.util.ViewUtils
import com.bellenor.coudui.R
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.charge.GetChargeLevelEvent
import com.obvovik.lanling.event.charge.SetChargeSwitchEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

/**
 * Charge settings: the price the user charges for chats, voice calls and video calls (each picked
 * from the levels the user's charm allows), and whether voice and video calls may be made to the
 * user at all.
 */
class ChargeLevelActivity : ToolbarActivity() {

    val requestTag = Any()

    /** The settings last loaded from the server; null until they arrive. */
    var chargePriceModel: ChargePriceModel? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_charge_level)
        initToolbar()
        setTitle(R.string.charge_level_title)

        ViewUtils.setOnClick(findViewById<View>(R.id.chat_charge_layout)) { openChoices(ChargeTypeEnum.CHAT) }
        ViewUtils.setOnClick(findViewById<View>(R.id.voice_call_charge_layout)) { openChoices(ChargeTypeEnum.VOICE_CALL) }
        ViewUtils.setOnClick(findViewById<View>(R.id.video_call_charge_layout)) { openChoices(ChargeTypeEnum.VIDEO_CALL) }
        // Click rather than checked-change listeners, so only the user's taps act, not the states
        // set from the server's answer.
        findViewById<SwitchCompat>(R.id.voice_call_switch).setOnClickListener {
            onSwitchTapped(ChargeTypeEnum.VOICE_CALL, (it as SwitchCompat).isChecked)
        }
        findViewById<SwitchCompat>(R.id.video_call_switch).setOnClickListener {
            onSwitchTapped(ChargeTypeEnum.VIDEO_CALL, (it as SwitchCompat).isChecked)
        }

        AppEventBus.bindContainerAndHandler(this, ChargeLevelEventHandler(this))
        JsonEventRequest(requestTag, GetChargeLevelEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.GET_CHARGE_LEVEL_URL)
        }.enqueue()
    }

    private fun openChoices(type: ChargeTypeEnum) {
        val model = chargePriceModel ?: return
        val items = when (type) {
            ChargeTypeEnum.CHAT -> model.chatChoices
            ChargeTypeEnum.VOICE_CALL -> model.voiceChoices
            ChargeTypeEnum.VIDEO_CALL -> model.videoChoices
        }
        ChargePriceChoiceDialog.show(supportFragmentManager, type, items)
    }

    /** Turning a call type on is sent at once; turning it off is confirmed first. */
    private fun onSwitchTapped(type: ChargeTypeEnum, checked: Boolean) {
        if (checked) {
            JsonEventRequest(requestTag, SetChargeSwitchEvent::class.java).apply {
                requestData.setRequestUrl(ApiUrls.SET_CHARGE_SWITCH_URL)
                requestData.addQueryData("chargeType", type.type)
                requestData.addQueryData("enable", true)
            }.enqueue()
        } else {
            val message = if (type == ChargeTypeEnum.VIDEO_CALL) {
                R.string.charge_level_switch_unchecked_confirm_dialog_video_message
            } else {
                R.string.charge_level_switch_unchecked_confirm_dialog_audio_message
            }
            LanLingNormalDialog.show(
                supportFragmentManager,
                getString(R.string.charge_level_switch_unchecked_confirm_dialog_title),
                getString(message),
                getString(R.string.action_confirm),
                getString(R.string.action_cancel),
                ChargeSwitchAction(this, type, false)
            )
        }
    }

    /** Shows the chosen price on the row of its charge type. */
    fun updateChargeChoice(item: ChargePriceChoiceItem, type: ChargeTypeEnum) {
        val id = when (type) {
            ChargeTypeEnum.CHAT -> R.id.chat_charge_price
            ChargeTypeEnum.VOICE_CALL -> R.id.voice_call_charge_price
            ChargeTypeEnum.VIDEO_CALL -> R.id.video_call_charge_price
        }
        findViewById<TextView>(id).text = item.coinDesc
    }

    companion object {
        /**
         * Records a newly chosen level in the loaded settings: in the list of that charge type,
         * exactly the items of the chosen level become the checked ones.
         */
        @JvmStatic
        fun applyChargeChoice(activity: ChargeLevelActivity, item: ChargePriceChoiceItem, type: ChargeTypeEnum) {
            val model = activity.chargePriceModel ?: return
            val items = when (type) {
                ChargeTypeEnum.CHAT -> model.chatChoices
                ChargeTypeEnum.VOICE_CALL -> model.voiceChoices
                ChargeTypeEnum.VIDEO_CALL -> model.videoChoices
            }
            items.forEach { it.checkable = it.level == item.level }
        }
    }
}
