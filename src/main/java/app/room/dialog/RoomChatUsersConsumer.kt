/*
 * Collects users for the room chat users dialog. Each result is appended to the shared users list,
 * which is then sorted and handed to the dialog's adapter.
 */
package app.room.dialog

import app.permission.dialog.CollectionUtils
import com.obvovik.lanling.feature.room.fragment.RoomChatUsersDialog
import app.chat.conversation.item.ConversationItem
import lib.base.core.callback.ResultConsumer

class RoomChatUsersConsumer<T>(
    val dialog: RoomChatUsersDialog,
    val users: MutableList<Any?>
) : ResultConsumer<List<Any?>> {

    override fun accept(result: List<Any?>) {
        // Results build up across calls, and duplicates are kept.
        users.addAll(result)
        try {
            CollectionUtils.sort(users)
        } catch (e: Exception) {
            // A failing sort is only logged, and the list is still submitted in its current order.
            e.printStackTrace()
        }
        // Every entry is a chat item made by ConversationListSupplier.
        @Suppress("UNCHECKED_CAST")
        dialog.adapter.submitList(users as List<ConversationItem>)
    }
}
