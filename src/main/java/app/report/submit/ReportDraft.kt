/*
 * Holds the fields of one report being written and turns the chosen picture Uris into the preview
 * list, which is posted as ReportPreviewListEvent.
 */
package app.report.submit

import android.net.Uri
import com.obvovik.lanling.event.report.ReportPreviewListEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaAddItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem
import com.obvovik.lanling.feature.report.datamodels.ReportMediaItemBase

internal class ReportDraft(
    val requestTag: Any,
    val objectType: String?,
    val reason: String?,
    val objectId: String?,
    val familyMode: Boolean,
    val chatId: String?,
    val banTimeType: String?
) {

    val selectedUris = ArrayList<Uri>()

    fun showPreview() {
        val reportItemList = ArrayList<ReportMediaItemBase>()
        selectedUris.forEach { uri ->
            val uriString = uri.toString()
            // Each item's position is the list size before it is added, so positions run 0, 1, 2
            // in order; with two Uris, the add item then gets position 2.
            reportItemList.add(ReportMediaImageItem(reportItemList.size, uriString))

        }

        // The add button follows while fewer than three pictures are chosen.
        if (reportItemList.size < 3) {
            reportItemList.add(ReportMediaAddItem(reportItemList.size))
        }

        ReportPreviewListEvent(reportItemList).post()
    }
}
