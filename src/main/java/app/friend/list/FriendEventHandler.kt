/*
 * Keeps the friend list shown by the adapter in step with bus events, each handled on the main
 * thread. List-level events go straight to the FriendRecommendController. A FansToFriendEvent puts
 * its item at the top of the model's page items and tells the adapter. An unsubscribe removes the
 * first item whose user uid matches and posts a FriendToFansEvent with it. Adapter positions come
 * straight from list indices, so the page items and the adapter must keep the same order.
 */
package app.friend.list

import android.content.Context
import android.text.TextUtils
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.FansToFriendEvent
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.event.friend.FriendToFansEvent
import com.obvovik.lanling.event.user.SubscribeUserEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.list.ListAdapter2
import app.list.ListData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The model may be null; each handler that edits items checks it first and leaves the list alone
 * when it is null.
 */
internal class FriendEventHandler(
    private val controller: FriendRecommendController,
    private val model: ListData<FriendItem, *>?,
    private val adapter: ListAdapter2<FriendItem>,
    private val context: Context
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendListEvent) {
        controller.onListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FansToFriendEvent) {
        if (model != null) {
            val listPageInfo = model.listPageInfo
            if (listPageInfo != null) {
                val items = listPageInfo.items
                // The insert is notified only when an item is actually inserted.
                if (items != null) {
                    items.add(0, event.item)
                    this.adapter.notifyItemInserted(0)
                }
            }
        }
        // The toast is shown either way.
        ToastHelper.getInstance().showToast(context.getString(R.string.friend_fans_to_friend_toast), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeUserEvent) {
        // A subscribe only shows a fixed toast here; the list changes only on unsubscribe.
        if (event.subscribe) {
            ToastHelper.getInstance().showToast("关注成功", true)
        } else {
            if (model != null) {
                if (model.listPageInfo != null && model.listPageInfo.items != null) {
                    // removeAt(i) happens inside the indexed loop, and iteration stops after
                    // the removal.
                    for ((i, item) in model.listPageInfo.items.withIndex()) {
                        // TextUtils.equals also counts two null uids as equal. Example: items [A,
                        // B, C] with B's uid in the event give i = 1, so B is removed, position 1
                        // is notified, and the loop stops.
                        if (TextUtils.equals(item.user.uid, event.uid)) {
                            if (model.listPageInfo != null && model.listPageInfo.items != null) {
                                model.listPageInfo.items.removeAt(i)
                            }
                            this.adapter.notifyItemRemoved(i)
                            // Posted after the local removal; FriendListEventHandler inserts the
                            // item it carries at the top of its own list.
                            FriendToFansEvent(item).post()
                            break
                        }
                    }
                }
            }
        }
    }
}
