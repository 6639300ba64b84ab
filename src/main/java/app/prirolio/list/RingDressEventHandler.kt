/*
 * Handles two ring events on the main thread: a PriroLioRingEvent goes to the ring list's
 * onListEvent, while a RingDressSelectEvent updates the adapter's items directly.
 */
package app.prirolio.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioRingEvent
import com.obvovik.lanling.event.prirolio.RingDressSelectEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RingDressEventHandler internal constructor(val ringList:RingDressList,
                                                 val adapter:app.list.ListAdapter2<MyRingDressBean>) : SimpleEventHandler(){
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioRingEvent){
        ringList.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RingDressSelectEvent){
        // Every item receives the same event position rather than only the chosen row, so the full
        // notifyDataSetChanged is needed to rebind all rows.
        adapter.items.forEach {
            it.selectPosition = event.position
        }

        adapter.notifyDataSetChanged()
    }
}
