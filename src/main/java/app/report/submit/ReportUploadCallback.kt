/*
 * Handles the result of the picture upload and then sends the report. replaceCallback hears the
 * outcome first: true and -1 on success, false and 2 when pictures were chosen but no URL came
 * back, and false and 0 on an upload error. Only success goes on to ReportHelper.report.
 */
package app.report.submit

import app.core.ToastHelper
import app.request.RequestCallback2
import kit.android.base.core.callback.ReplaceCallback
import java.util.LinkedList

internal class ReportUploadCallback(
    private val reportDraft: ReportDraft,
    private val photoPathList: LinkedList<String>,
    private val replaceCallback: ReplaceCallback<Boolean, Int>,
    private val lastReportId: String?,
    private val reportContent: String,
    private val receiver: String
) : RequestCallback2<List<String>> {

    override fun onSuccess(uploadSuccessUrls: List<String>) {
        // With no pictures chosen, an empty URL list passes this check, and the report is sent
        // with an empty images field.
        if (photoPathList.size > 0 && uploadSuccessUrls.isEmpty()) {
            ToastHelper.getInstance().showToast("图片上传出错，请重新上传！", true);
            replaceCallback.accept(false, 2);
            return
        }

        replaceCallback.accept(true, -1);

        // Without a lastReportId the report is sent with an empty id, as the submit screen does.
        ReportHelper.report(reportDraft, reportContent, receiver, lastReportId ?: "", uploadSuccessUrls);
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        replaceCallback.accept(false, 0)
    }
}
