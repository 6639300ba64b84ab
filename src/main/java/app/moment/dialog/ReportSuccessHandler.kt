/*
 * When a MomentReportEvent is delivered on the main thread, closes the report dialog it was built
 * with and shows the success toast.
 */
package app.moment.dialog

import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.MomentReportEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportSuccessHandler(private val dialog: ReportDialogFactory) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentReportEvent) {
        dialog.notifyDismiss()
        ToastHelper.getInstance().showToast(ViewUtils.getStringById(R.string.moment_report_success), true)
    }
}
