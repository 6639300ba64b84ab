/*
 * Shows matchmaker feedback labels as selectable tags and hands each row's clicks to
 * CommentLabelClickListener.
 */
package app.live.adapter

import android.widget.TextView
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.event.live.SatisfactionLabel
import com.obvovik.lanling.feature.live.adapter.CommentLabelClickListener
import com.bellenor.coudui.R

class MatchmakerCommentLabelAdapter :
    BaseQuickAdapter<SatisfactionLabel, BaseViewHolder>(R.layout.item_matchmaker_comment_label) {
    override fun convert(holder: BaseViewHolder, item: SatisfactionLabel) {
        holder.itemView.apply {
            findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).text = item.name
            // The selected look comes only from item.isSelect, so a change made on click shows
            // only once this row is bound again. The listener is given the adapter, the item and
            // the holder.
            findViewById<TextView>(com.obvovik.lanling.R.id.tag_name).isSelected = item.isSelect
            ViewUtils.setOnClick(
                this,
                CommentLabelClickListener(this@MatchmakerCommentLabelAdapter, item, holder)
            )
        }
    }
}
