/*
 * Passes hang-up list events on the main thread to FamilyItemListPresenter. It forwards only those
 * whose request tag matches this listData, so other open lists do not receive them.
 */
package app.family.chat.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LantaRenHangupHandler(
    val listData: ListData<*, out Any?>,
    val handlerPresenter: FamilyItemListPresenter
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLantaRenHangupListEvent) {
        if (event.isFromThisRequestTag(listData.requestTag)) {
            handlerPresenter.onListEvent(event)
        }
    }
}
