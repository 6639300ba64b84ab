package app.family.chat.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Same as LantaRenHangupHandler, but subscribed at priority 2, so on the same thread mode it
 * receives the event before default-priority subscribers.
 */
class LantaRenHangupPriorityHandler(
    val listData: ListData<*, out Any?>,
    val handlerPresenter: FamilyItemListPresenter
) : SimpleEventHandler() {

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupListEvent) {
        if (event.isFromThisRequestTag(listData.requestTag)) {
            handlerPresenter.onListEvent(event)
        }
    }
}
