/*
 * A click listener that tracks the click, then dismisses the given SollatixNotAccessDialog.
 */
package app.sollatix.ui

import android.view.View
import app.track.ClickTracker

class NotAccessCloseListener(private val target: SollatixNotAccessDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        target.notifyDismiss()
    }

}
