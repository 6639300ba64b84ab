/*
 * Receives guard events on the main thread: list loads go to the controller, and a guard that was
 * given up is removed from my guard list and from the adapter.
 */
package app.guard.list

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.guard.GiveUpGuardEvent
import com.obvovik.lanling.event.guard.GuardListEvent
import com.obvovik.lanling.feature.guard.data.GuardListData
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.guard.item.GuardItemBase

internal class GuardListEventHandler(
    private val loader: GuardListController, 
    private val guardList: GuardListData,
    private val adapter: ListAdapter2<GuardItemBase?>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataLoad(event: GuardListEvent) {
        loader.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveUpGuardEvent) {
        if (!guardList.isMyGuard) {
            return
        }
        // i tracks the position so that the data removal and the adapter notification hit the same
        // row. Only the first match is removed, and the loop stops right after so that it does not
        // keep iterating the changed list.
        var i = 0
        for (item in guardList.listPageInfo.dataList) {
            if (item.user == event.user) {
                guardList.listPageInfo.dataList.removeAt(i)
                adapter.notifyItemRemovedAt(i)
                break
            }
            i++
        }
    }
}
