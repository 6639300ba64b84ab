package app.chat.dialog

import android.content.DialogInterface
import app.core.main.feature.chat.data.message.received.CallMessage
import app.core.main.feature.storage.db.AppDatabaseController
import app.track.ClickTracker

/**
 * Deletes the call message when the first dialog item is chosen.
 */
class RecallDialogClickListener(@JvmField val item: CallMessage) : DialogInterface.OnClickListener {
  /**
   * Index 0 deletes the call message asynchronously; the dialog closes in every case.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    ClickTracker.track(dialog, which)
    if (which == 0) {
      AppDatabaseController.instance.deleteMessageAsync(item.message)
    }
    dialog.dismiss()
  }
}
