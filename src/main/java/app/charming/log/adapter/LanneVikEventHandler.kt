/*
 * Passes each LanneVikEvent from the EventBus to LanneVikAdapter.onListEvent on the main thread,
 * so list changes happen on the UI thread.
 */
package app.charming.log.adapter

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.charming.LanneVikEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LanneVikEventHandler(private val adapter: LanneVikAdapter) : SimpleEventHandler() {


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LanneVikEvent) {
        adapter.onListEvent(event)
    }
}
