/*
 * Dialog listener whose secondary button calls ConversationManager.clearAllUnread, the same action
 * as ChatMarkAllReadDialogListener; the close and primary buttons do nothing.
 */
package app.chatroom.message

import app.cache.ConversationManager
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FamilyClearDialogListener : LanLingNormalDialog.ActionListener {
    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ConversationManager.instance.clearAllUnread()
    }
}
