/*
 * Posts a new JumpToConversationEvent whenever the dialog it is registered on is dismissed.
 */
package app.conversation.main

import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.event.conversation.JumpToConversationEvent

class JumpToConversationDismissListener : BaseDialogFragment.DismissListener {
  override fun onDismiss() {
    JumpToConversationEvent().post()
  }
}
