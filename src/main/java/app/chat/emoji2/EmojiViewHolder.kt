/*
 * Binds one emoji entry to a grid cell. createView inflates the cell and wires the shared click
 * listener. showData sets the item's emojiKey as the text and stores the item on the view. A click
 * reads that item back and posts a ChatEmojiCheckEvent for it.
 */
package app.chat.emoji2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.emoji.EmojiItem
import app.list.BaseItemViewHolder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.chat.emoji.ChatEmojiCheckEvent
import com.bellenor.coudui.R

class EmojiViewHolder : BaseItemViewHolder<Any?>() {

    var emojiText: EmojiTextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.item_chat_emoji_grid, parent, false)
        emojiText = view.findViewById(R.id.chat_emoji)
        // One companion listener serves every cell, so it keeps no holder state and depends on the
        // item that showData stored on the view.
        emojiText?.let { ViewUtils.setClickListener(it, clickListener) }
        return view
    }

    override fun showData(position: Int, itemData: Any?) {
        val item = itemData as EmojiItem
        emojiText?.text = item.emojiKey
        emojiText?.let { ViewUtils.setViewData(it, item) }
    }

    companion object {
        val clickListener = View.OnClickListener { v ->
            ClickTracker.trackClick(v)
            // the item was attached to the view in showData
            val item = ViewUtils.getViewData(v) as EmojiItem?
            if (item != null) {
                ChatEmojiCheckEvent.create(item).post()
            }
        }
    }

}
