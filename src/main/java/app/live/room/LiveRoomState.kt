package app.live.room

/**
 * Defaults are no message, disabled and an empty reason until a caller fills them in.
 */
class LiveRoomState {
    var message: String? = null
    var enabled = false
    var reason = ""
}
