/*
 * Builds the withdraw-history screen. It inflates the layout, then wires a list data source, an
 * adapter with one view type, the swipe-refresh layout and the recycler view into one presenter,
 * and starts it. The presenter's handler is bound to the event bus before start is called. An
 * analytics event is sent on each entry to the page.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.base.sheet.ToolbarActivity
import app.coin.ui.WithdrawRecordItemHolder
import app.coin.withdraw.WithdrawRecordsEventHandler
import app.coin.withdraw.WithdrawRecordsPresenter
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.coin.data.WithdrawRecordsListViewData
import com.bellenor.coudui.R

import app.util.ViewUtils

import app.list.ListAdapter2
import app.coin.model.WithdrawRecordItem

class WithdrawListActivity : ToolbarActivity() {
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_withdraw_records)
        initToolbar()
        title = ""
        val viewData = WithdrawRecordsListViewData()

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(com.obvovik.lanling.R.id.withdraw_records_swipe_refresh_layout)
        val recyclerView = findViewById<RecyclerView>(com.obvovik.lanling.R.id.withdraw_records_recyclerview)
        val adapter = ListAdapter2<WithdrawRecordItem>()
        adapter.registerViewHolder(0, null, WithdrawRecordItemHolder::class.java, 20)
        val presenter = WithdrawRecordsPresenter(
                this,
                viewData,
                adapter,
                swipeRefreshLayout,
                recyclerView
        )
        // Binding before start means a response from the first load already has a handler that can
        // pass it on to the presenter.
        AppEventBus.bindContainerAndHandler(this, WithdrawRecordsEventHandler(presenter))
        presenter.start()

        val event = ViewUtils.createAnalyticsEvent("withdraw_history_page_enter")
        ViewUtils.sendEvent(event)
    }
}
