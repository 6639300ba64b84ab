/*
 * Shows one report reason as a selectable text row. createView inflates the row and attaches the
 * shared click listener once. showData binds the text and the selected state, and stores the item
 * as the view's tag so that listener can find it.
 */
package app.lorsafen.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ViewUtils
import com.obvovik.lanling.feature.lorsafen.datamodel.LorsaFenReportReasonItem
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder
import com.obvovik.lanling.R as LanlingR

class ReportReasonViewHolder : BaseItemViewHolder<Any?>() {

    /**
     * One shared listener serves every row, because it reads the item from the clicked view's tag
     * and not from this holder.
     */
    private val reasonClickListener = ReportReasonClickListener

    lateinit var textView : TextView

    override fun createView(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        val view = layoutInflater.inflate(
            R.layout.voice_match_report_reason_item,
            parent,
            false
        )

        // textView is only assigned here, so calling showData before createView throws for the
        // uninitialized lateinit.
        textView = view.findViewById(LanlingR.id.reason)

        ViewUtils.setClickListener(textView, reasonClickListener)
        
        return view
    }

    override fun showData(
        position: Int,
        itemData: Any?
    ) {
        // The cast throws for any data that is not a LorsaFenReportReasonItem, even though the
        // declared type is Any?.
        val item = itemData as LorsaFenReportReasonItem
        textView.text = item.reason
        textView.isSelected = item.selected

        // The tag is overwritten on each bind, so a recycled row always points at the item it
        // currently shows.
        ViewUtils.setTag(textView, item)
    }
}
