/*
 * Shows a friend list tab: a RecyclerView driven by a paging controller, with an empty-state image
 * and tip. Once the app has finished initialising, onViewCreatedSafelyAfterAppFinishInit fills in
 * the empty state, attaches an adapter, then builds and starts the controller. createPresenter,
 * getItemClass and showEmptyView are the hooks that FansFragment and SubscribeFragment override to
 * swap the request, row view, controller, event handler and empty tip.
 */
package friend.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.list.BaseListController
import app.base.sheet.BaseFragment
import app.friend.item.FriendItemView
import app.friend.list.FriendEventHandler
import app.friend.list.FriendRecommendController
import friend.list.request.FriendListRequest
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.list.ListAdapter2

open class BaseFriendFragment : BaseFragment() {
    val adapter = ListAdapter2<FriendItem>()
    var presenter: BaseListController<FriendItem, Any>? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Runs first, before any controller exists, using views from the layout inflated in
        // onCreateView.
        showEmptyView()
        this.adapter.registerViewHolder(0, null, getItemClass(), 20)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            this.adapter = this@BaseFriendFragment.adapter
        }
        presenter = createPresenter()
        // If createPresenter returned null because the fragment had no context, nothing is
        // started.
        this.presenter?.start()
    }

    open fun createPresenter(): BaseListController<FriendItem, Any>? {
        val ctx = context ?: return null
        // The base class requests the default friend list URL.
        val request = FriendListRequest<FriendItem, Any>()
        val listView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
        val adapter = ListAdapter2<FriendItem>().apply {
            this.registerViewHolder(0, null, FriendItemView::class.java, 20)
        }
        val result = FriendRecommendController(ctx, request, adapter, null, listView, emptyLayout)
        // Registers an event handler on the event bus under the context, giving it the same
        // controller, request and adapter.
        AppEventBus.bindContainerAndHandler(ctx, FriendEventHandler(result, request, adapter, ctx))
        return result
    }

    open fun getItemClass(): Class<*> {
        return FriendItemView::class.java
    }

    open fun showEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).apply {
            setText(R.string.friend_list_tab_friend_empty_tip)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            layoutInflater.inflate(R.layout.fragment_friend, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
