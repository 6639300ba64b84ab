/*
 * Turns the shared friend tab into the subscribe tab by overriding its three hooks.
 * createPresenter pairs a SubscribeListRequest with a FriendPageController and a
 * FriendUnsubscribeHandler, rows use FriendItemView as in the base tab, and the empty state shows
 * the subscribe tip. View setup and call order remain in BaseFriendFragment.
 */
package friend.list.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.list.BaseListController
import app.friend.item.FriendItemView
import app.friend.list.FriendPageController
import app.friend.list.FriendUnsubscribeHandler
import friend.list.request.SubscribeListRequest
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.list.ListAdapter2

class SubscribeFragment : BaseFriendFragment() {

    override fun createPresenter(): BaseListController<FriendItem, Any>? {
        // A fragment without a context gets no controller, so nothing is started.
        val ctx = context ?: return null
        val request = SubscribeListRequest()
        val listView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
        val adapter = ListAdapter2<FriendItem>().apply {
            this.registerViewHolder(0, null, FriendItemView::class.java, 20)
        }
        val presenter = FriendPageController(ctx, request, adapter, null, listView, emptyLayout)
        // The handler shares the controller, request and adapter with this list and is registered
        // on the bus under the context.
        AppEventBus.bindContainerAndHandler(ctx, FriendUnsubscribeHandler(presenter, request, adapter))
        return presenter
    }


    override fun getItemClass(): Class<*> {
        return FriendItemView::class.java
    }

    override fun showEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).apply {
            setText(R.string.friend_list_tab_subscribe_empty_tip)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
