/*
 * Each accept sends one order-status check for the peer to checkOrderUrl, and the Long is ignored.
 * The owner's lock is the request tag. CheckOrderStatusHandler drops events with other tags and
 * reports a hangup when the result is false.
 */
package app.lorsafen.call

import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import io.reactivex.functions.Consumer

class LorsaFenRequester(private val owner: LorsaFenCallController) : Consumer<Long> {

    override fun accept(aLong: Long) {

        val lock = this.owner.lock
        val fuid = this.owner.peerFuid
        CommonHelper.newJsonEventRequestWithPair(lock,
            "requestTag", "lorsaFen", "type", lock,
            CheckOrderStatusEvent::class.java
        ).run {
            val data = requestData
            data.requestUrl = ApiUrls.checkOrderUrl
            // The peer is sent as otherUid, next to the lorsaFen type.
            data.addQueryData("otherUid", fuid)
            data.addQueryData("type", "lorsaFen")
            enqueue()
        }
    }
}
