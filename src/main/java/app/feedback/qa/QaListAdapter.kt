/*
 * BaseQuickAdapter for QA entries. Each row shows a numbered position, a title and content, and
 * gets a click listener bound to its holder. Attaching the adapter to a RecyclerView installs
 * exactly one header view.
 */
package app.feedback.qa

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.feature.feedback.activity.qa.QaListAdapterClickListener
import com.obvovik.lanling.feature.feedback.datamodels.QaEntity
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.item_qa.view.*

class QaListAdapter @JvmOverloads constructor(layoutResId: Int = R.layout.item_qa) : BaseQuickAdapter<QaEntity.Data, BaseViewHolder>(layoutResId, null) {

    override fun convert(holder: BaseViewHolder, item: QaEntity.Data) {
        with(holder.itemView) {
            // adapterPosition counts the header added on attach, so the first entry is numbered 1.
            itemPosition.text = "${holder.adapterPosition}."
            itemTitle.text = item.title.toString()
            itemContent.text = item.content.toString()
            ViewUtils.setOnClick(itemLayout, QaListAdapterClickListener(holder))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Removing old headers first means attaching the adapter again does not add a second
        // header.
        removeAllHeaderView()
        val headView = View.inflate(recyclerView.context, R.layout.item_qa_head, null)
        // An index of -1 appends the header after any others.
        addHeaderView(headView, -1, LinearLayout.VERTICAL)
    }
}
