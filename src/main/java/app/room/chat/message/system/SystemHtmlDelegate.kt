/*
 * Renders a system row for UnsupportedMessage items by handing the item's text to LinkTextHelper
 * together with a fixed colour resource; createView must run first so the binding exists.
 */
package app.room.chat.message.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chatroom.message.system.UnsupportedMessage
import app.databinding.RoomMessageSystemHtmlItemBinding
import app.media.LinkTextHelper
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class SystemHtmlDelegate : BaseItemViewHolder<Any?>() {

    private lateinit var viewBinding: RoomMessageSystemHtmlItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_message_system_html_item, parent, false)
        viewBinding = RoomMessageSystemHtmlItemBinding.bind(view)
        return viewBinding.root
    }

    override fun showData(type: Int, itemData: Any?) {
        // Throws ClassCastException for any item that is not an UnsupportedMessage.
        val item = itemData as UnsupportedMessage

        LinkTextHelper.setLinkText(viewBinding.textView, item.text, R.color.colorWhiteSixtyOpacity)
    }

}
