/*
 * Shared dialog click listener that only records the click with ClickTracker; closing is left to
 * the dialog itself.
 */
package app.user.profile.action

import android.content.DialogInterface
import app.track.ClickTracker

/**
 * 关闭
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
    }
}
