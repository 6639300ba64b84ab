/*
 * Receives the first-entry answer started by LiveRoomMicObserver and sends an av_studio_enter
 * event. The event carries the studio id, type and origin from the observer's fragment; errors are
 * ignored.
 */
package app.live.listener

import app.util.newEvent
import app.util.send
import app.request.RequestCallback2

class StudioEnterCallback(val observer: LiveRoomMicObserver<*>) :
    RequestCallback2<Boolean> {

    override fun onSuccess(value: Boolean) {
        val event = newEvent("av_studio_enter")
        event.put("studio_id", observer.fragment.liveId)
        val roomType = observer.fragment.type
        // A null type or "ROOM_TYPE_STUDIO" reports "studio"; any other type reports "dating".
        event.put("studio_type", if (roomType != null && roomType != "ROOM_TYPE_STUDIO") "dating" else "studio")
        event.put("from", observer.fragment.from)
        event.put("type", if (value) "av_studio_enter_first" else "not_for_studio_enter_first")
        event.send()
    }

    override fun onError(t: Throwable) {
    }
}
