/*
 * Handles a tap on one comment label so that the labels act as single choice: the tapped label
 * becomes selected alone, or is deselected if it was already on. The whole list is then redrawn.
 */
package com.obvovik.lanling.feature.live.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.event.live.SatisfactionLabel
import app.live.adapter.MatchmakerCommentLabelAdapter

class CommentLabelClickListener(
    private val adapter: MatchmakerCommentLabelAdapter,
    private val label: SatisfactionLabel,
    private val holder: BaseViewHolder
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val position = holder.adapterPosition
        // Read before the loop below clears it, so a tap on the selected label deselects it and
        // leaves none selected.
        val isSelect = label.isSelect
        // Single choice: clear every label, then toggle the clicked one
        adapter.data.forEach { it.isSelect = false }
        adapter.data[position].isSelect = !isSelect
        adapter.notifyDataSetChanged()
    }
}
