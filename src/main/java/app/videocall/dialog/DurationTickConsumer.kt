package app.videocall.dialog

import io.reactivex.functions.Consumer
import v1.b.n

/**
 * Each tick advances pendingIndex, which MaxDurationPredicate and ProfitTickConsumer both read.
 */
internal class DurationTickConsumer(private val controller: InvitedDialogFragment) :
    Consumer<n<Long>> {

    override fun accept(l: n<Long>) {
        controller.pendingIndex = controller.pendingIndex + 1
    }
}
