/*
 * Dialog button listener that records the click, then routes to human verification with source
 * "apply_to_be_goddess", whichever button was pressed.
 */
package app.goddess.apply

import android.content.DialogInterface
import app.track.ClickTracker
import com.obvovik.lanling.router.Router

/**
 * 对话框点击监听：记录点击后通过 Router 跳转
 */
class ApplyDialogClickListener(private val activity: GoddessApplyActivity) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {
    ClickTracker.trackDialogClick(dialog, which)
    Router.instance.openVerifyHuman(activity, "apply_to_be_goddess")
  }
}
