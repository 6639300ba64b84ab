/*
 * Maps conversation list view types to view holder classes and to span values. registerViewHolders
 * binds types 1 through 8 to their holders on a ListAdapter, and spanSizes holds an entry for each
 * of those same eight types.
 */
package app.chatroom.message

import android.util.SparseIntArray
import com.obvovik.lanling.feature.conversation.viewholder.MainChatRoomViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainConversationViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainFamilyEntryViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainFamilyViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainVisitorEntryViewHolder
import com.obvovik.lanling.feature.conversation.viewholder.MainLantaRenViewHolder
import app.list.ListAdapter

object MainViewHolderRegistry {

    @JvmField
    val spanSizes = SparseIntArray().apply {
        put(4, 4)
        put(5, 4)
        put(8, 3)
        put(6, 3)
        put(7, 3)
        put(3, 2)
        put(2, 2)
        put(1, 1)
    }

    fun registerViewHolders(adapter: ListAdapter<*>) {
        adapter.apply {
            registerViewHolder(8, null, MainVisitorEntryViewHolder::class.java, 1)
            // Type 1 is the only registration whose last argument is 20 rather than 1.
            registerViewHolder(1, null, MainConversationViewHolder::class.java, 20)
            registerViewHolder(2, null, MainFamilyViewHolder::class.java, 1)
            registerViewHolder(3, null, MainFamilyEntryViewHolder::class.java, 1)
            registerViewHolder(6, null, MainChatRoomViewHolder::class.java, 1)
            registerViewHolder(7, null, MainLantaRenViewHolder::class.java, 1)
            // SeparatorItem (type 4) is the notifications-off banner, SpacerItem (type 5) the other remind row.
            registerViewHolder(4, null, ChatRemindNotificationView::class.java, 1)
            registerViewHolder(5, null, ChatRemindBgStartView::class.java, 1)
        }
    }
}
