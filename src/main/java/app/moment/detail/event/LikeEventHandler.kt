/*
 * Keeps a moment's like list in step with event-bus events on the main thread. List events go to
 * LikeListController, and each LikeMomentEvent toggles one user's entry in the adapter's own item
 * list before the empty view is refreshed.
 */
package app.moment.detail.event

import app.moment.card.item.ActiveTimeItem
import app.permission.dialog.CollectionUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.LikeListEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeEventHandler(private val listController: LikeListController,
                       private val adapter: ListAdapter2<ActiveTimeItem>,
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeListEvent) {
        listController.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // a like from a user already listed removes that entry, otherwise the like is appended
        val index = adapter.items.indexOfFirst {
            it.user.uid == event.likeItem.user.uid
        }
        // Example: items [A, B] and a like from B's uid give index 1, so B is removed and row 1
        // notified; a like from C appends C.
        if (index == -1) {
            adapter.items.add(event.likeItem)
            adapter.replaceAll(CollectionUtils.copyList(adapter.items))
        } else {
            adapter.items.removeAt(index)
            adapter.notifyItemRemovedAt(index)
        }
        listController.updateEmptyView()
    }
}
