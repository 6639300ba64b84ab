/*
 * Receives auction result list events from EventBus on the main thread and passes each one
 * unchanged to the list controller given at construction.
 */
package app.room.gift

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.room.AuctionResultListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuctionResultEventHandler(private val presenter: AuctionResultListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AuctionResultListEvent) {
        presenter.onListEvent(event)
    }
}
