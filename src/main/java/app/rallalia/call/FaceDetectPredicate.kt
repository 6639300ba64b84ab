package app.rallalia.call

import io.reactivex.functions.Predicate

/** Face detection goes on while the call is connected. */
class FaceDetectPredicate(private val controller: RallaLiaCallViewController) : Predicate<Long> {
    override fun test(tick: Long): Boolean = controller.isConnected
}
