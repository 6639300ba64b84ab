/*
 * Turns a finished set-charge-level request into a ChargeSetChargeLevelEvent and posts it.
 * processOriginData ignores the response body and builds the event only from the tag, price item
 * and charge type given at construction. onRequestFinish then posts that event.
 */
package com.obvovik.lanling.feature.charge.data

import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class ChargeDataSetChargeLevelHandler(
    private val requestTag: Any ,
    private val choiceItem: ChargePriceChoiceItem ,
    private val chargeType: ChargeTypeEnum
) : RequestDefaultHandler <ChargeSetChargeLevelEvent , JsonData> (){
    override fun onRequestFinish(event: ChargeSetChargeLevelEvent) {
        event.post()
    }
    override fun processOriginData(originData: JsonData) : ChargeSetChargeLevelEvent{
        return ChargeSetChargeLevelEvent (
            requestTag ,
            choiceItem ,
            chargeType
        )
    }
}
