/*
 * Forwards each FootprintListEvent on the main thread to the footprint list controller, so the
 * controller updates views on the UI thread.
 */
package app.visitor.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.visitor.FootprintListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FootprintEventHandler(val controller: FootprintListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FootprintListEvent) {
        controller.onListEvent(event)
    }
}
