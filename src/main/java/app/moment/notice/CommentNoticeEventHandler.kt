/*
 * Receives each CommentNoticeListEvent from EventBus on the main thread and passes it to the
 * controller's onListEvent, so list updates happen on the UI thread.
 */
package app.moment.notice

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.notice.CommentNoticeListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class CommentNoticeEventHandler(val controller: CommentNoticeListController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentNoticeListEvent) {
        controller.onListEvent(event)
    }
}
