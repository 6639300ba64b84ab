/*
 * Sets up the invite board screen once its view exists and app init has finished. It binds a
 * withdraw-message handler to this fragment and wires the share button. Only when attached to an
 * activity does it build a list presenter from a data source, a ListAdapter2, the swipe layout and
 * the recycler view. It then binds the presenter's event handler to the activity, installs the
 * empty and loading callbacks, and starts the first refresh.
 */
package app.invite.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.list.adapter.InviteBoardViewHolder
import feature.inviteback.list.InviteBoardEventHandler
import feature.inviteback.list.InviteBoardList
import app.base.sheet.BaseFragment
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.inviteback.data.InviteBoardListData
import com.bellenor.coudui.R
import app.list.ListAdapter2
import com.obvovik.lanling.feature.inviteback.model.InviteBoardItem
import unnamed.InviteEmptyVisibilityRunnable

class InviteBoardFragment : BaseFragment() {
    /**
     * Null until view setup runs with an activity attached, and it stays null if there is none at
     * that time.
     */
    private var presenter: InviteBoardList? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(v: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, BoardWithdrawEventHandler(this))
        val encourage = requireView().findViewById<TextView>(R.id.invite_encourage_button)
        encourage.setOnClickListener(InviteBoardShareClickListener(this))
        val activity = activity
        if (activity != null) {
            val dataSource = InviteBoardListData()
            val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = ListAdapter2<InviteBoardItem>()
            adapter.registerViewHolder(0, null, InviteBoardViewHolder::class.java, 20)
            presenter = InviteBoardList(activity, dataSource, adapter, swipeLayout, recyclerView)
            // The presenter's handler is bound to the activity, while the withdraw handler above
            // is bound to this fragment.
            AppEventBus.bindContainerAndHandler(activity, InviteBoardEventHandler(presenter!!))
            presenter?.onEmptyChanged = InviteEmptyVisibilityRunnable(0, this)
            presenter?.loadingVisibilityCallback = InviteEmptyVisibilityRunnable(1, this)
            // Both callbacks are assigned before refresh, so they are already in place when the
            // first load starts.
            presenter?.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_invite_board, container, false)
    }
}
