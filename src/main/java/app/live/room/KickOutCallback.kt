/*
 * Turns the result of a chatroom kick into a posted LiveKickOutEvent. Success carries an empty
 * message, and failure carries the error's localized message.
 */
package app.live.room

import app.request.RequestCallback2
import com.obvovik.lanling.event.live.LiveKickOutEvent

class KickOutCallback : RequestCallback2<Any> {

    override fun onSuccess(t: Any) {
        LiveKickOutEvent(true, "").post()
    }

    override fun onError(e: Throwable) {
        LiveKickOutEvent(false, e.localizedMessage).post()
    }
}
