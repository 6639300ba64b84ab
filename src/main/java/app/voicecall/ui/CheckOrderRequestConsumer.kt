/*
 * Sends a check-order-status request for the current voice call each time it receives a value,
 * ignoring the value itself. The request is built with presenter.lock so CheckOrderStatusHandler
 * can pick out its reply, a CheckOrderStatusEvent.
 */
package app.voicecall.ui

import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import io.reactivex.functions.Consumer

internal class CheckOrderRequestConsumer<T>(val presenter: VoiceCallController) : Consumer<T> {

    override fun accept(t: T) {
        presenter.run {
            lock.run {
                // peerUid is read from the presenter before the request is built and is sent as
                // otherUid.
                val otherUid = peerUid
                val requestWithPair = CommonHelper.newJsonEventRequestWithPair(
                    lock, "requestTag", "voiceCall",
                    "type", this, CheckOrderStatusEvent::class.java
                )
                requestWithPair.requestData.run {
                    requestUrl = ApiUrls.CHECK_ORDER_STATUS
                    addQueryData("otherUid", otherUid)
                    addQueryData("type", "voiceCall")
                }
                // The reply comes back later as an event on the bus, not as a return value here.
                requestWithPair.enqueue()
            }
        }
    }
}
