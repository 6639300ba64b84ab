/*
 * Keeps the main family list in step with EventBus events on the main thread. List loads go to the
 * presenter, and a dismissed family is removed from the adapter.
 */
package app.family.chat.listener

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.MainFamilyListEvent
import app.family.model.FamilyInfo
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyListEventHandler(
    val presenter: MainFamilyListPresenter,
    val adapter: ListAdapter2<FamilyInfo>
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MainFamilyListEvent) {
        presenter.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyDismissEvent) {
        // -1 means not found, so an unknown familyId changes nothing. Only the first matching
        // family is removed, and items is changed before the removal is announced to the adapter.
        var position = -1
        for ((index, item) in adapter.items.withIndex()) {
            val id = item.family.id
            if (id == event.familyId) {
                position = index
                break
            }
        }
        if (position != -1) {
            adapter.items.removeAt(position);
            adapter.notifyItemRemovedAt(position)
        }
    }
}
