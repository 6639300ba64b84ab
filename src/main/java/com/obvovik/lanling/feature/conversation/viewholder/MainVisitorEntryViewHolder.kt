/*
 * Shows the visitor-history entry row in the conversation list. createView inflates the row and
 * attaches one shared click handler. showData only stores the FooterItem as the row's tag, and the
 * click handler never reads that tag. So every tap opens the same screen, whatever item is bound.
 */
package com.obvovik.lanling.feature.conversation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.chat.conversation.item.FooterItem
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MainVisitorEntryViewHolder : BaseItemViewHolder<Any?>() {

    private lateinit var iconView: SimpleDraweeView
    private lateinit var nameView: EmojiTextView
    private lateinit var descView: EmojiTextView


    companion object {

        /**
         * Does nothing when there is no top activity; otherwise it opens visitor history with the
         * fixed argument "0".
         */
        private val sOnItemClickListener: (View) -> Unit = {
            App.getInstance().topActivity?.let { activity ->
                Router.getInstance().openVisitorHistory(activity, "0")
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.main_conversation_visitor_entry_item, parent, false)
        iconView = view.findViewById(R.id.icon)
        nameView = view.findViewById(R.id.name)
        descView = view.findViewById(R.id.desc)
        ViewUtils.setOnClick(view, sOnItemClickListener)
        return view
    }

    override fun showData(pos: Int, data: Any?) {
        // A null value or any type other than FooterItem throws here, because the cast is to a
        // non-null type.
        val item = data as FooterItem

        ViewUtils.setViewTag(mCurrentView, item)

    }

}
