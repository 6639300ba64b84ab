/*
 * Dialog button listener shared as a singleton that records the click, then opens the notification
 * settings page, whatever button index was pressed.
 */
package app.voicecall.ui

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.router.Router

internal object RouterDismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ClickTracker.trackDialogClick(dialog, which)
        Router.getInstance().openNotificationSettings()
    }
}
