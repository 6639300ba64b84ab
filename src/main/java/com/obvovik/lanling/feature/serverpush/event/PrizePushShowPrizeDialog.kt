/*
 * Builds a prize dialog from the handler's key and JSON data and shows it through a priority
 * decorator with priority 90 and the fragment's tag.
 */
package com.obvovik.lanling.feature.serverpush.event

import com.obvovik.lanling.widget.prioritydialog.decorator.PriorityDialogFragmentDecorator
import app.prize.dialog.PrizeDialogFragment
import app.push.handler.PrizePushHandler

internal fun PrizePushHandler.showPrizeDialogIfPossible() {
    val fragment = PrizeDialogFragment.newInstance(key, jsonData)
    val dialog = PriorityDialogFragmentDecorator(fragment, 90, PrizeDialogFragment.TAG)
    dialog.show()
}
