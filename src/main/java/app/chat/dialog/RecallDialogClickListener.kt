package app.chat.dialog

import android.content.DialogInterface
import app.chat.message.model.CallMessage
import app.chat.message.ChatMessageManager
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
      ChatMessageManager.messageHandler.deleteMessageAsync(item.message)
    }
    dialog.dismiss()
  }
}
