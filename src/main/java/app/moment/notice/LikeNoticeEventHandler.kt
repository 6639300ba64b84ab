/*
 * Receives each LikeNoticeListEvent from EventBus on the main thread and passes it to the
 * controller's onListEvent, so list updates happen on the UI thread.
 */
package app.moment.notice

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.notice.LikeNoticeListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class LikeNoticeEventHandler(val controller: LikeNoticeListController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeNoticeListEvent) {
        controller.onListEvent(event)
    }
}
