/*
 * Advances the dialog's pendingIndex by one for each notification received, whatever its kind or
 * value.
 */
package app.videocall.dialog

import io.reactivex.functions.Consumer
import io.reactivex.Notification

internal class DurationTickConsumer(private val controller: InvitedDialogFragment) :
    Consumer<Notification<Long>> {

    override fun accept(l: Notification<Long>) {
        controller.pendingIndex = controller.pendingIndex + 1
    }
}
