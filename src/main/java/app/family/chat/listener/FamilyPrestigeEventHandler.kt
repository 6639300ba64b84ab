/*
 * Forwards prestige-list load events on the main thread to FamilyPrestigeListPresenter. Any event
 * whose request tag belongs to another list is dropped.
 */
package app.family.chat.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyPrestigeEventHandler(
    val listData: ListData<*, out Any>,
    val presenter: FamilyPrestigeListPresenter
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyPrestigeListEvent) {
        if (event.isNotFromThisRequestTag(listData.requestTag)) {
            return
        }
        presenter.onListEvent(event)
    }
}
