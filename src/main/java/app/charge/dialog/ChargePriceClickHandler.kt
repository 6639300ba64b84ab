/*
 * Event-bus subscriber for one ChargePriceChoiceDialog. It turns an item tap into a set-level
 * request and closes the dialog when the matching reply comes. A tap on a non-optional item shows
 * a toast and falls back to another item. Items whose level matches the chosen one become
 * checkable and all others do not. A request with that level and the dialog's charge type is then
 * sent with a ChargeDataSetChargeLevelHandler that carries the dialog's requestTag.
 */
package app.charge.dialog

import app.core.ToastHelper
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.charge.ChargePriceChoiceItemClickEvent
import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.data.ChargeDataSetChargeLevelHandler
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargePriceClickHandler(@JvmField val dialog: ChargePriceChoiceDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChargePriceChoiceItemClickEvent) {
        val newItem: ChargePriceChoiceItem?
        if (!event.item.optional) {
            ToastHelper.getInstance().showToast(R.string.charge_price_choice_charming_level_not_enough)
            val chargePriceChoiceList = dialog.adapter.items
            // Fall back to the last item in the list that may still be chosen.
            newItem = chargePriceChoiceList.findLast { it.optional }
        } else {
            newItem = event.item
        }

        // If no item in the list is optional, newItem is null and nothing is changed or sent.
        newItem?.let {
            dialog.adapter.items.forEach {
                // Items are matched by level, not identity: choosing level 3 checks every item at
                // level 3 and unchecks the rest; the adapter is not notified here.
                it.checkable = it.level == newItem.level
            }
            val arguments = dialog.arguments
            if (arguments != null) {
                val chargeTypeEnum = arguments.getSerializable("type") as? ChargeTypeEnum
                // Without a type argument the checks are still updated, but no request goes out.
                if (chargeTypeEnum != null) {
                    val requestTag = dialog.requestTag
                    val request = RequestBuilder.create(ChargeSetChargeLevelEvent::class.java)
                    request.requestData.setRequestUrl(ApiUrls.SET_CHARGE_LEVEL_URL)
                    request.requestData.addQueryData("charmLevel", newItem.level)
                    request.requestData.addQueryData("chargeType", chargeTypeEnum.type)
                    request.request.setRequestHandler(ChargeDataSetChargeLevelHandler(requestTag, newItem, chargeTypeEnum))
                    request.request.enqueue()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChargeSetChargeLevelEvent) {
        // Only the reply carrying this dialog's requestTag closes it.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.dismiss()
    }
}
