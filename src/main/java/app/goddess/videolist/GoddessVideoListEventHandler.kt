/*
 * Forwards each GoddessVideoListEvent from the event bus to its presenter's onListEvent, on the
 * main thread as the subscription mode requests.
 */
package app.goddess.videolist

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoddessVideoListEventHandler(private val presenter: GoddessVideoListPresenter) : SimpleEventHandler() {

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessVideoListEvent) {
        presenter.onListEvent(event)
    }
}
