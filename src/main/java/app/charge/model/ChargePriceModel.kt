/*
 * Parses the charge-price reply into the current charm level, the on/off flags for voice and video
 * calls, and the choice lists for chat, voice and video. Each list is built item by item through
 * ViewUtils.parseList into ChargePriceChoiceItem.
 */
package app.charge.model

import app.util.ViewUtils
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import `in`.srain.cube.request.JsonData

class ChargePriceModel(jsonData: JsonData) {

    @JvmField
    val currentCharmLevel: String = jsonData.optString("currentCharmLevel")
    @JvmField
    val chatChoices: List<ChargePriceChoiceItem> = ViewUtils.parseList(jsonData.optJson("chatChoiceList")) { itemData: JsonData -> ChargePriceChoiceItem(itemData) }
    @JvmField
    val voiceCallEnabled: Boolean = jsonData.optBoolean("voiceCallEnable")
    @JvmField
    val voiceChoices: List<ChargePriceChoiceItem> = ViewUtils.parseList(jsonData.optJson("voiceChoiceList")) { itemData: JsonData -> ChargePriceChoiceItem(itemData) }
    @JvmField
    val videoCallEnabled: Boolean = jsonData.optBoolean("videoCallEnable")
    @JvmField
    val videoChoices: List<ChargePriceChoiceItem> = ViewUtils.parseList(jsonData.optJson("videoChoiceList")) { itemData: JsonData -> ChargePriceChoiceItem(itemData) }
}
