package com.obvovik.lanling.feature.moment.data

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.moment.MomentSollatixEvent

/**
 * Actions taken on a moment card.
 */
object MomentAction {
    /**
     * Greets (sollatix) the card's author [uid]; [source] names the feed the card came from.
     * MomentSollatixHandler posts the MomentSollatixEvent and then a CoinSollatixEvent under
     * [requestTag].
     */
    @JvmStatic
    fun sollatix(requestTag: Any, uid: String, source: String) {
        val builder = RequestBuilder.create(MomentSollatixEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.COIN_SOLLATIX_URL)
        builder.requestData.addQueryData("to", uid)
        builder.requestData.addQueryData("source", source)
        builder.request.setRequestHandler(MomentSollatixHandler(requestTag, uid, source))
        builder.request.enqueue()
    }
}
