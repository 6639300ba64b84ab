/*
 * Turns the shared friend tab into the fans tab by overriding its three hooks. createPresenter
 * pairs a FansListRequest with a FriendListController and a FriendListEventHandler, rows are drawn
 * with FansItemView, and the empty state shows the fans tip. View setup and the order of calls
 * stay in BaseFriendFragment.
 */
package friend.list.ui

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.list.BaseListController
import app.friend.item.FansItemView
import app.friend.list.FriendListController
import app.friend.list.FriendListEventHandler
import friend.list.request.FansListRequest
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.friend.model.FriendItem
import com.bellenor.coudui.R
import app.list.ListAdapter2

class FansFragment : BaseFriendFragment() {

    override fun createPresenter(): BaseListController<FriendItem, Any>? {
        // Without a context no controller is made, and the base class then skips starting one.
        val ctx = context ?: return null
        val request = FansListRequest()
        val listView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
        val adapter = ListAdapter2<FriendItem>().apply {
            this.registerViewHolder(0, null, FansItemView::class.java, 20)
        }
        val presenter = FriendListController(ctx, request, adapter, null, listView, emptyLayout)
        // Unlike the base class's handler, this one is built without the context.
        AppEventBus.bindContainerAndHandler(ctx, FriendListEventHandler(presenter, request, adapter))
        return presenter
    }


    override fun getItemClass(): Class<*> {
        // The same row class that createPresenter registers on the controller's adapter.
        return FansItemView::class.java
    }

    override fun showEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).apply {
            setText(R.string.friend_list_tab_fans_empty_tip)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
