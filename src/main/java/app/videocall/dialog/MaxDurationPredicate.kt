/*
 * Lets ticks pass while pendingIndex is below maxDuration and no accept has been scheduled
 * (isActive false).
 */
package app.videocall.dialog

import io.reactivex.functions.Predicate

internal class MaxDurationPredicate(
    private val controller: InvitedDialogFragment,
    private val maxDuration: Int
) : Predicate<Long> {

    override fun test(l: Long): Boolean {
        return controller.pendingIndex < maxDuration && !controller.isActive
    }
}
