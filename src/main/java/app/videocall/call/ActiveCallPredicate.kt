package app.videocall.call

import io.reactivex.functions.Predicate

/** Lets ticks through only while the call is connected. */
class ActiveCallPredicate(private val controller: VideoCallViewController) : Predicate<Long> {
    override fun test(tick: Long): Boolean = controller.connected
}
