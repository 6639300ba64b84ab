package app.moment.dialog

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.moment.MomentReportEvent

/**
 * Sends the report for the moment set with [setData]; the reply is posted as a MomentReportEvent.
 */
class MomentReportPresenter {
    private val requestTag = Any()
    private var data: MomentReportData? = null

    fun setData(data: MomentReportData) {
        this.data = data
    }

    fun load() {
        val data = data ?: return
        val request = JsonEventRequest<MomentReportEvent>(requestTag, MomentReportEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.momentReportUrl)
        request.requestData.addPostData("fid", data.fid)
        request.requestData.addPostData("reason", data.reason)
        data.images?.takeIf { it.isNotEmpty() }?.let {
            request.requestData.addPostData("images", it.joinToString(","))
        }
        request.enqueue()
    }
}
