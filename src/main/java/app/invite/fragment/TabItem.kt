/*
 * Fragment that shows one invite list, income or invite records, chosen by listType. Once the view
 * exists, it wires the share button and subscribes to index events. It then builds an adapter and
 * an InviteListController over the swipe-refresh layout and the recycler view. Bus list events
 * reach the controller through InviteListItemHandler, and the controller toggles the empty-state
 * layout through the two runnables. listType must be set before the view is created, because it is
 * read only then.
 */
package app.invite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.sheet.BaseFragment
import app.invite.holder.InviteEarningViewHolder
import app.invite.item.InviteItemModel
import app.invite.list.InviteListController
import app.invite.list.InviteListItemHandler

import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.invite.InviteIndexEvent
import com.obvovik.lanling.feature.invite.data.InviteListData
import com.bellenor.coudui.R

import app.list.ListAdapter2

import kotlinx.android.synthetic.main.fragment_invite_list.*

class TabItem : BaseFragment() {
    // 1 selects the "income" list; any other value, e.g. 2, selects "invite".
    var listType = 1

    // Latest index event received; while null, share clicks do nothing.
    var inviteIndexEvent: InviteIndexEvent? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(
        view: View,
        savedInstanceState: Bundle?
    ) {
        ivInviteFriend.setOnClickListener(
            InviteShareClickListener(this)
        )
        AppEventBus.bindContainerAndHandler(this, InviteIndexEventHandler(this))

        val listName = if (listType == 1) "income" else "invite"
        val data = InviteListData(listName)
        // The list is built only while the fragment has a context.
        context?.let { activity ->
            val swipeRefreshLayout: SwipeRefreshLayout =
                swipe_refresh_layout
            val recyclerView: RecyclerView = recyclerview
            val adapter = ListAdapter2<InviteItemModel>()
            // View type 0 matches InviteItemModel.getViewType, so its rows bind to
            // InviteEarningViewHolder.
            adapter.registerViewHolder(
                0,
                null,
                InviteEarningViewHolder::class.java,
                20
            )


            val controller = InviteListController(
                activity,
                data,
                adapter,
                swipeRefreshLayout,
                recyclerView
            )
            AppEventBus.bindContainerAndHandler(this, InviteListItemHandler(controller))
            // Both callbacks are attached before start() so they are in place for the controller's
            // first load.
            controller.onEmptyChanged = ShowEmptyRunnable(this, data)
            controller.loadingVisibilityCallback = HideEmptyRunnable(this, data)

            controller.start()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_invite_list, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
