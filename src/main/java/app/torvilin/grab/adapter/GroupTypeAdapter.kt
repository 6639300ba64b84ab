/*
 * Shows each CanGrabGroupType's desc in a row, with a divider under every row except the last. A
 * tapped row's type goes to an optional OnItemClickListener. Each bind attaches a new
 * ItemClickListener that holds the adapter and that row's type. The listener field is read only at
 * tap time, so a listener set after binding still gets taps. The given list is kept as is, and the
 * item count follows its size.
 */
package app.torvilin.grab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.event.torvilin.bean.SendTorviLinPrompBean
import com.bellenor.coudui.R

class GroupTypeAdapter(dataList: List<SendTorviLinPrompBean.CanGrabGroupType>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val groupTypes: List<SendTorviLinPrompBean.CanGrabGroupType> = dataList
    @JvmField
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(type: SendTorviLinPrompBean.CanGrabGroupType)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.red_paper_gray_user_text_item, parent, false)
        return GroupTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates GroupTypeViewHolder.
        val groupTypeHolder = holder as GroupTypeViewHolder
        val groupType = groupTypes[position]
        groupTypeHolder.typeText.text = groupType.desc
        // The divider is hidden under the last item
        groupTypeHolder.lineView.visibility = if (position == groupTypes.size - 1) View.GONE else View.VISIBLE
        // Setting a new listener on every bind keeps a recycled row's tap tied to the type now
        // shown. For example, with three types, position 2 has its divider hidden.
        groupTypeHolder.itemView.setOnClickListener(ItemClickListener(this, groupType, position))
    }

    override fun getItemCount(): Int {
        return groupTypes.size
    }

    class GroupTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var typeText: TextView = itemView.findViewById(R.id.tv_user_type)
        var lineView: View = itemView.findViewById(R.id.view_line)
    }
}
