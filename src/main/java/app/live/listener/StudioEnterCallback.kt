package app.live.listener

import app.helper.createStatEvent
import app.helper.logEventSimple
import app.helper.putStringProperty
import app.helper.withLongProperty
import app.request.RequestCallback2

/**
 * Logs the studio-enter stat once the first-enter check answers. Errors are dropped and log
 * nothing.
 */
class StudioEnterCallback(val observer: LiveRoomMicObserver<*>) :
    RequestCallback2<Boolean> {

    override fun onSuccess(value: Boolean) {
        val event = createStatEvent("av_studio_enter")
        event.withLongProperty("studio_id", observer.fragment.liveId)
        val roomType = observer.fragment.roomType
        // A null roomType counts as studio. Any value other than ROOM_TYPE_STUDIO counts as
        // dating.
        event.putStringProperty("studio_type", if (roomType != null && roomType != "ROOM_TYPE_STUDIO") "dating" else "studio")
        event.putStringProperty("from", observer.fragment.from)
        event.putStringProperty("type", if (value) "av_studio_enter_first" else "not_for_studio_enter_first")
        event.logEventSimple()
    }

    override fun onError(t: Throwable) {
    }
}
