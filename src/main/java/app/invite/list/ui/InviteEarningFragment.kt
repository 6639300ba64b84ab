/*
 * Sets up the invite earnings screen after its view is created and app init is done. It wires the
 * share button and binds EarningEventHandler to this fragment. When an activity is attached, it
 * builds a list presenter over an InviteEarningListData source, a ListAdapter2, the swipe layout
 * and the recycler view, binds the presenter's handler to the activity, sets the empty and loading
 * callbacks and refreshes. A separate JSON request then fetches the summary figures that
 * EarningEventHandler displays.
 */
package app.invite.list.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invite.list.adapter.InviteEarnViewHolder
import feature.inviteback.list.InviteEarningEventHandler
import feature.inviteback.list.InviteEarningList
import app.base.sheet.BaseFragment
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.inviteback.list.InviteEarnInfoEvent
import com.obvovik.lanling.feature.inviteback.data.InviteEarningListData
import com.bellenor.coudui.R
import app.list.ListAdapter2
import com.obvovik.lanling.feature.inviteback.model.InviteEarnItem
import unnamed.InviteLayoutRunnable

class InviteEarningFragment : BaseFragment() {
    /**
     * Stays null if no activity is attached during view setup.
     */
    private var presenter: InviteEarningList? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(v: View, savedInstanceState: Bundle?) {
        val encourage = requireView().findViewById<TextView>(R.id.invite_encourage_button)
        encourage.setOnClickListener(InviteEarningShareClickListener(this))
        // Bound before the summary request below is enqueued, so the reply event already has a
        // subscriber.
        AppEventBus.bindContainerAndHandler(this, EarningEventHandler(this))
        val activity = activity
        if (activity != null) {
            val dataSource = InviteEarningListData()
            val swipeLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = ListAdapter2<InviteEarnItem>()
            adapter.registerViewHolder(0, null, InviteEarnViewHolder::class.java, 20)
            presenter = InviteEarningList(activity, dataSource, adapter, swipeLayout, recyclerView)
            // The presenter's handler is bound to the activity, unlike EarningEventHandler, which
            // is bound to this fragment.
            AppEventBus.bindContainerAndHandler(activity, InviteEarningEventHandler(presenter!!))
            presenter?.onEmptyChanged = InviteLayoutRunnable(0, this)
            presenter?.loadingVisibilityCallback = InviteLayoutRunnable(1, this)
            // Callbacks are assigned before refresh, so they are in place when the first load
            // begins.
            presenter?.refresh()

            // 请求网络获取今日收益和累计收益
            val request = JsonEventRequest(dataSource.requestTag, InviteEarnInfoEvent::class.java)
            request.requestData.requestUrl = ApiUrls.INVITE_EARN_INFO_URL
            request.enqueue()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_earning_detail, container, false)
    }
}
