/*
 * Binds one row of a log list: a date plus a nested RecyclerView listing that date's LanneVikRow
 * entries, each drawn by LanneVikSubItemHolder. createView must run before showData, because it
 * sets the lateinit views.
 */
package lannevik.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.charming.log.item.LanneVikRow
import app.list.BaseItemViewHolder
import app.list.ListAdapter2
import com.obvovik.lanling.feature.charming.model.LanneVikItem
import com.bellenor.coudui.R

/**
 * 魅力日志-表格行
 */
class LanneVikItemHolder : BaseItemViewHolder<Any?>() {
    private lateinit var dateView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Each holder owns one sub adapter, created with the holder and reused across binds.
     */
    private val subListAdapter = ListAdapter2<LanneVikRow>()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charming_log_item, parent, false)

        dateView = view.findViewById(R.id.date)
        recyclerView = view.findViewById(R.id.recyclerview)

        // Every sub row uses view type 0, bound by LanneVikSubItemHolder.
        subListAdapter.registerViewHolder(0,
            null, LanneVikSubItemHolder::class.java, 9)
        recyclerView.adapter = subListAdapter

        return view
    }

    override fun showData(index: Int, data: Any?) {
        // data must be a LanneVikItem; null or another type throws here.
        val itemData: LanneVikItem = data as LanneVikItem

        dateView.text = itemData.date
        subListAdapter.setItems(itemData.subList)
        // Every bind replaces the sub list and redraws all of its rows.
        subListAdapter.notifyDataSetChanged()

    }
}
