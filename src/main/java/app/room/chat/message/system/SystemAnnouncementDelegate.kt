/*
 * Renders a system announcement row: createView inflates the layout and keeps its binding, and
 * showData, which needs that binding to exist, puts the announcement's content into the single
 * text view.
 */
package app.room.chat.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chatroom.message.system.AnnouncementMessage
import app.databinding.RoomMessageSystemAnnouncementItemBinding
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class SystemAnnouncementDelegate : BaseItemViewHolder<Any?>() {

    private lateinit var viewBinding: RoomMessageSystemAnnouncementItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_message_system_announcement_item, parent, false)
        viewBinding = RoomMessageSystemAnnouncementItemBinding.bind(view)
        return viewBinding.root
    }

    override fun showData(type: Int, itemData: Any?) {
        // The cast throws if this holder is given anything other than an AnnouncementMessage, so
        // the list must route only that type here.
        val item = itemData as AnnouncementMessage

        viewBinding.textView.text = item.content
    }

}
