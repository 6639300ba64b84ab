package app.push.core.event

/**
 * State carried over from pushes: the channel id of the last video call invitation that arrived by
 * push, which the call launch compares against (and clears) to tell a launch that came from that
 * push.
 */
class PushEventImpl private constructor() {
    @Volatile
    var lastChannelId: String = ""

    companion object {
        private val instance = PushEventImpl()

        @JvmStatic
        fun getInstance(): PushEventImpl = instance
    }
}
