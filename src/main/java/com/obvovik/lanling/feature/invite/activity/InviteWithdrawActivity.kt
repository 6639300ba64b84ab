/*
 * Withdrawal screen that lists selectable amounts in a three-column grid and fetches them from the
 * withdraw index endpoint. The request carries requestTag, and WithdrawEventHandler is bound to
 * this activity on AppEventBus. refreshData lets other code rerun the same fetch. Item clicks and
 * the invite-friend button go to separate listeners that each receive this activity.
 */
package com.obvovik.lanling.feature.invite.activity

import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.decoration.GridSpacingDecoration
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.withdraw.WithdrawNumViewHolder
import app.invite.ui.InviteShareClickListener
import app.invite.ui.WithdrawEventHandler
import app.invite.ui.WithdrawItemClickListener
import app.invite.item.InviteAmountItem
import app.util.android.res.ResUtil
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.invite.InviteWithdrawIndexEvent
import com.bellenor.coudui.R
import app.list.ListAdapter2

class InviteWithdrawActivity : ToolbarActivity() {
    val requestTag = Any()
    /**
     * Assigned in onCreateSafelyAfterAppFinishInit; reading it before that throws.
     */
    lateinit var adapter: ListAdapter2<InviteAmountItem>
    var indexEvent: InviteWithdrawIndexEvent? = null
    protected override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw)
        initToolbar()
        setTitle(ResUtil.getString(R.string.invite_withdraw_title))
        adapter = ListAdapter2<InviteAmountItem>()
        findViewById<RecyclerView>(R.id.rvMoney).setAdapter(adapter)
        // The 3 here matches the three-span grid layout manager set just below.
        val decoration = GridSpacingDecoration(3, 14, 14, true)
        findViewById<RecyclerView>(R.id.rvMoney).addItemDecoration(decoration)
        findViewById<RecyclerView>(R.id.rvMoney).setLayoutManager(SafeGridLayoutManager(this, 3))
        // Only view type 0 is registered, and it is drawn by WithdrawNumViewHolder.
        adapter.registerViewHolder(0, null, WithdrawNumViewHolder::class.java, 6)
        adapter.setOnItemClickListener(WithdrawItemClickListener(this))
        findViewById<Button>(R.id.btnInviteFriend).setOnClickListener(InviteShareClickListener(this))
        AppEventBus.bindContainerAndHandler(this, WithdrawEventHandler(this))
        initData()
    }

    /**
     * Each call enqueues a new request, so calling it again through refreshData fetches the data
     * afresh.
     */
    fun initData() {
        val request = JsonEventRequest(requestTag, InviteWithdrawIndexEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.INVITE_WITHDRAW_INDEX)
        request.enqueue()
    }

    companion object {
        @JvmStatic
        fun refreshData(activity: InviteWithdrawActivity) {
            activity.initData()
        }
    }
}
