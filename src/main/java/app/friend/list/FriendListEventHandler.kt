/*
 * Mirrors FriendEventHandler for the other direction. A FriendToFansEvent puts its item at the top
 * of this list. A subscribe shows a toast, removes the first item whose user uid matches, notifies
 * the adapter at that index and posts a FansToFriendEvent with the item. Each removal here posts
 * the event that FriendEventHandler inserts on, and the reverse holds too, so the two handlers
 * move an item between their lists. List events are forwarded to FriendListController.
 */
package app.friend.list

import android.text.TextUtils
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.FansToFriendEvent
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.event.friend.FriendToFansEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class FriendListEventHandler(
    private val controller: FriendListController,
    private val model: ListData<FriendItem, *>?,
    private val adapter: ListAdapter2<FriendItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        controller.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendToFansEvent) {
        if (model != null) {
            val listPageInfo = model.listPageInfo
            if (listPageInfo != null) {
                val items = listPageInfo.items
                // The adapter is notified only when an item is actually inserted, so the list
                // model and the adapter agree.
                if (items != null) {
                    items.add(0, event.item)
                    adapter.notifyItemInserted(0)
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        // Unlike FriendEventHandler, removal here happens on subscribe; an unsubscribe event is
        // ignored.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
            if (model != null) {
                if (model.listPageInfo != null && model.listPageInfo.items != null) {
                    // The scan stops once the matching item has been removed from the list.
                    for ((i, item) in model.listPageInfo.items.withIndex()) {
                        if (TextUtils.equals(item.user.uid, event.uid)) {
                            if (model.listPageInfo != null && model.listPageInfo.items != null) {
                                // Removes by element rather than by index; i still holds the
                                // matched position used for the adapter notification below.
                                model.listPageInfo.items.remove(item)
                            }
                            this.adapter.notifyItemRemoved(i)
                            FansToFriendEvent(item).post()
                            break
                        }
                    }
                }
            }
        }
    }
}
