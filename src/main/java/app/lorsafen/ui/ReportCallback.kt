package app.lorsafen.ui

import app.core.ToastHelper
import app.request.RequestCallback2
import com.bellenor.coudui.R

/** Result of a voice match report: success closes the report dialog, a failure is shown. */
class ReportCallback(private val fragment: LorsaFenReportDialogFragment) : RequestCallback2<Any?> {
    override fun onSuccess(result: Any?) {
        ToastHelper.getInstance().showToast(R.string.report_success_toast)
        fragment.closeDialog()
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
        ToastHelper.getInstance().showToast(R.string.report_failure_message)
    }
}
