/*
 * Tracks every choice made in a dialog about a photo message. Option 0 asks the shared message
 * handler to delete the message asynchronously, and every option dismisses the dialog.
 */
package app.chat.dialog

import android.content.DialogInterface
import app.chat.message.ChatMessageManager
import app.chat.message.type.PhotoMessage
import app.track.ClickTracker

class ChatDialogClickListener(val message: PhotoMessage) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    ClickTracker.trackDialogClick(dialog, which)
    when (which) {
      0 -> {
        ChatMessageManager.messageHandler.deleteMessageAsync(message.message)
        dialog.dismiss()
      }
      else -> {
        dialog.dismiss()
      }
    }
  }
}
