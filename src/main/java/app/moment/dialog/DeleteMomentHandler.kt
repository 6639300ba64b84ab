/*
 * Toasts a fixed string each time a DeleteMomentEvent is delivered, on the main thread because of
 * ThreadMode.MAIN; the event's fields are not read.
 */
package app.moment.dialog

import app.core.ToastHelper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeleteMomentHandler : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        ToastHelper.getInstance().showToast(ViewUtils.getStringById(R.string.moment_report_success), true)
    }
}
