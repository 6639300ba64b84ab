/*
 * Exits a family from a dialog's secondary button. It first deletes the family's conversation
 * locally, then sends an exit request only if the conversation's extra data names a familyId.
 */
package app.chatroom.message

import app.cache.ConversationManager
import app.chat.conversation.item.FamilyItem
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class FamilyExitDialogListener(val familyView: FamilyItem) : LanLingNormalDialog.ActionListener {
    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ConversationManager.instance.deleteConversation(familyView.entity.chatId)
        val familyId = familyView.entity.parseExtra()?.optString("familyId")
        // When the extra data or familyId is missing or empty, no exit request is made, but the
        // conversation has already been deleted.
        if (!familyId.isNullOrEmpty()) {
            FamilyData.exitFamily(Any(), familyId)
        }
    }
}
