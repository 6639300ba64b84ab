/*
 * Toggles the selected flag of the report reason tagged on a clicked view and posts a
 * selection-changed event with that item's position.
 */
package app.lorsafen.report

import android.view.View
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.lorsafen.LorsaFenReportReasonSelectChangedEvent
import com.obvovik.lanling.feature.lorsafen.datamodel.LorsaFenReportReasonItem

object ReportReasonClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        // The item comes from the view tag that ReportReasonViewHolder.showData sets, and a view
        // with no tag is tracked but otherwise ignored.
        val item = ViewUtils.getTag(v) as LorsaFenReportReasonItem?
        item?.let {
            it.selected = !item.selected
            LorsaFenReportReasonSelectChangedEvent(it.position)
                .post()
        }
    }
}
