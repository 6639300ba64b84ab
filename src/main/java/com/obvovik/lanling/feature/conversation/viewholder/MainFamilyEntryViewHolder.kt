package com.obvovik.lanling.feature.conversation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.conversation.item.PlaceholderItem
import app.list.BaseItemViewHolder
import app.util.ViewUtils
import com.bellenor.coudui.R

/**
 * Row of view type 3 in the conversation list, which holds a [PlaceholderItem]: the item carries
 * no data, so the row is an empty slot that only keeps the item as its tag.
 */
class MainFamilyEntryViewHolder : BaseItemViewHolder<Any?>() {

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View =
        layoutInflater.inflate(R.layout.main_conversation_family_entry_item, parent, false)

    override fun showData(pos: Int, data: Any?) {
        ViewUtils.setViewTag(mCurrentView, data as PlaceholderItem)
    }
}
