/*
 * Receives the result of one audio upload. On success the single uploaded URL is wrapped in a list
 * and sent as a voice report through ReportHelper.reportLorsaFen. On failure only a failure toast
 * is shown, and the callback is never called.
 */
package app.report.submit

import app.permission.dialog.CollectionUtils
import app.upload.UploadCallback
import app.util.ViewUtils
import com.bellenor.coudui.R
import app.core.ToastHelper

internal class ReportAudioSubmitter(
    private val requestTag: Any,
    private val objectId: String,
    private val text: String,
    private val reason: String,
    private val callback: app.request.RequestCallback2<Any?>
) : UploadCallback() {

    override fun onSuccess(url: String) {
        val audioUrls = CollectionUtils.asList(url)
        ReportHelper.reportLorsaFen(requestTag, objectId, text, reason,
            audioUrls, callback)
    }

    override fun onFailure(exception: Exception) {
        ToastHelper.getInstance().showToast(ViewUtils.getString(R.string.report_failure_message), true)
    }
}
