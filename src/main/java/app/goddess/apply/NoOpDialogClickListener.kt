/*
 * Dialog button listener that records the click and takes no other action.
 */
package app.goddess.apply

import android.content.DialogInterface
import app.track.ClickTracker

/**
 * 对话框点击监听：只记录点击
 */
object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
    }
}
