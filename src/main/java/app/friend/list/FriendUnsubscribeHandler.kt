/*
 * Handles main-thread events for the page run by FriendPageController. List events are forwarded
 * to the controller, and a subscribe shows a toast. An unsubscribe removes every item whose user
 * uid matches the event's and sends one adapter notification per removal. Unlike the other list
 * handlers, it posts no follow-up event.
 */
package app.friend.list

import android.text.TextUtils
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class FriendUnsubscribeHandler(
    private val controller: FriendPageController,
    private val model: ListData<FriendItem, *>?,
    private val adapter: ListAdapter2<FriendItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        controller.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        } else {
            if (model != null) {
                if (model.listPageInfo != null && model.listPageInfo.items != null) {
                    // Matches by uid. Walks from the end, so removeAt(i) does not shift entries
                    // not yet visited.
                    for (i in model.listPageInfo.items.indices.reversed()) {
                        val item = model.listPageInfo.items[i]
                        if (TextUtils.equals(item.user.uid, event.uid)) {
                            if (model.listPageInfo != null && model.listPageInfo.items != null) {
                                model.listPageInfo.items.removeAt(i)
                            }
                            // Each index is notified before any lower one is removed, so it still
                            // matches the adapter's position. Example: items [A, B, A'] where A
                            // and A' match give removals at 2, then at 0.
                            adapter.notifyItemRemoved(i)
                        }
                    }
                }
            }
        }
    }
}
