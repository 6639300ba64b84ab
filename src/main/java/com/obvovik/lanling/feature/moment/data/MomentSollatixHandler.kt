/*
 * Turns the reply to a moment sollatix request into a MomentSollatixEvent, built from the reply's
 * data object plus the request tag, uid and source. A CoinSollatixEvent is posted right after it.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class MomentSollatixHandler(
        val requestTag: Any,
        val uid: String,
        val source: String
) : RequestDefaultHandler<MomentSollatixEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): MomentSollatixEvent {
        val data = originData.optJson("data")
        return MomentSollatixEvent(requestTag, uid, source, data)
    }

    override fun onRequestFinish(event: MomentSollatixEvent) {
        // The sollatix result is posted before the coin event, so listeners see the sollatix outcome
        // first.
        event.post()
        val data = JsonData.newMap()
        // The coin event's map carries the uid only when the event's showVerifyAndVoiceDialog is
        // false; otherwise the map is empty.
        if (!event.showVerifyAndVoiceDialog) {
            data.put("uid", uid)
        }
        CoinSollatixEvent(requestTag, data).post()
    }
}
