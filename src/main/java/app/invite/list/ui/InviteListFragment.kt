/*
 * Shows the list of invited users. After app init, the fragment binds its withdraw event handler
 * and the share button listener. Then, only while attached to an activity, it builds an adapter
 * whose view type 0 maps to InviteRecordViewHolder. It hands that adapter, the data, the refresh
 * layout and the RecyclerView to an InviteList presenter.
 */
package app.invite.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.invite.list.adapter.InviteRecordViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.inviteback.data.InviteListData
import com.bellenor.coudui.R
import feature.inviteback.list.InviteList
import feature.inviteback.list.InviteListEventHandler
import app.list.ListAdapter2
import app.invite.list.model.InviteRecordItem
import base.ui.list.ViewItem
import unnamed.InviteAnimationRunnable

class InviteListFragment : BaseFragment() {

    private var presenter: InviteList? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_invite_list_back, container, false)

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, InviteWithdrawEventHandler(this))
        requireView().findViewById<TextView>(LanlingR.id.invite_encourage_button).setOnClickListener(InviteShareClickListener(this))
        // Without an activity nothing below runs and presenter stays null, but the share button
        // and withdraw handler are still wired.
        val activity = activity
        if (activity != null) {
            val inviteListData = InviteListData()

            val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(LanlingR.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview);
            val adapter = ListAdapter2<InviteRecordItem>()
            adapter.registerViewHolder(0, null, InviteRecordViewHolder::class.java, 20);
            val inviteList = InviteList(activity, inviteListData, adapter, refreshLayout, recyclerView)
            // This handler is bound to the activity rather than the fragment, unlike the withdraw
            // handler above.
            AppEventBus.bindContainerAndHandler(activity, InviteListEventHandler(inviteList));
            presenter = inviteList
            // Both callbacks are assigned before start(), so they are already in place for
            // anything start() triggers. They differ only in their first constructor argument.
            inviteList.onEmptyChanged = InviteAnimationRunnable(0, this@InviteListFragment)
            presenter?.loadingVisibilityCallback = InviteAnimationRunnable(1, this@InviteListFragment)
            presenter?.start()
        }
    }
}
