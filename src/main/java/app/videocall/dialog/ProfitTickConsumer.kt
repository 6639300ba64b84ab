/*
 * Rolls the dialog's avatars on each tick, using pendingIndex to pick the step, and passes true
 * only once pendingIndex is past 24.
 */
package app.videocall.dialog

import io.reactivex.functions.Consumer

internal class ProfitTickConsumer(private val controller: InvitedDialogFragment) :
    Consumer<Long> {

    // Steps on every tick below 12, then only on every other tick.
    override fun accept(l: Long) {
        // From 12 to 23, only odd indexes roll and the step is halved, so 13 gives step 6 and 23
        // gives step 11.
        if (controller.pendingIndex >= 12 && (controller.pendingIndex + 1) % 2 == 0 && controller.pendingIndex < 24) {
            VideoCallInvitedDialogFragment.rollAvatars(controller, (controller.pendingIndex - 1) / 2, false)
        } else if (controller.pendingIndex < 12) {
            VideoCallInvitedDialogFragment.rollAvatars(controller, controller.pendingIndex, false)
        } else if (controller.pendingIndex > 24 && (controller.pendingIndex + 1) % 2 == 0) {
            VideoCallInvitedDialogFragment.rollAvatars(controller, (controller.pendingIndex - 1) / 2, true)
        }
    }
}
