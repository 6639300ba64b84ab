/*
 * Shows one detail entry of a log. createView inflates the sub item layout and keeps its four
 * TextViews, and showData fills them from a LanneVikRow, so createView must come first.
 */
package lannevik.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.charming.log.item.LanneVikRow
import app.list.BaseItemViewHolder
import com.bellenor.coudui.R

/**
 * 详细记录
 */
class LanneVikSubItemHolder : BaseItemViewHolder<Any?>() {
    private lateinit var timeDescView: TextView        // 描述
    private lateinit var memoView: TextView        // 备注
    private lateinit var changeDescView: TextView        // 数额变化
    private lateinit var totalDescView: TextView        // 总的魅力值

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.charming_log_sub_item, parent, false)
        timeDescView = view.findViewById(R.id.time_desc)
        memoView = view.findViewById(R.id.memo)
        changeDescView = view.findViewById(R.id.change_desc)
        totalDescView = view.findViewById(R.id.total_desc)
        return view
    }

    /**
     * data must be a LanneVikRow; null or any other type throws at the cast.
     */
    override fun showData(index: Int, data: Any?) {
        val itemData = data as LanneVikRow
        timeDescView.text = itemData.createTimeDesc
        memoView.text = itemData.memo
        // The change amount's color comes from the row itself and is set before its text.
        changeDescView.setTextColor(itemData.changeColor)
        changeDescView.text = itemData.changeDesc
        totalDescView.text = itemData.totalDesc
    }
}
