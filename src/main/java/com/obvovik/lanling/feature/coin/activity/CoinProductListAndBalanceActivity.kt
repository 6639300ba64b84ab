/*
 * Shows the coin balance, a list of coin products and VIP level progress, and refreshes them from
 * the charge-info endpoint on every resume. Responses arrive as events on the app event bus. A
 * handler bound in initEvent filters them by requestTag and hands the charge info to showData.
 * showData also stores the VIP type as a view tag, which the VIP row's click reads later when it
 * opens the VIP product list. A payment result triggers a separate balance request, and a product
 * click opens the coin charge screen.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.coin.ui.CoinProductItemHolder
import app.nordanix.dialog.NewUserNordaNixDialog
import app.image.AvatarBinder
import app.image.DraweeImageRequest as ImageLoadParam
import app.font.ApiUrls
import app.media.LinkTextHelper
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinBalanceEvent
import com.obvovik.lanling.event.coin.CoinChargeEvent
import com.obvovik.lanling.event.coin.CoinProductItemClickEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.obvovik.lanling.router.Router
import com.obvovik.pay.event.PayEvent
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.list.ListAdapter2

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class CoinProductListAndBalanceActivity : ToolbarActivity() {
    private val requestTag = Any()

    /**
     * Starts empty; its items are replaced on each charge-info response in showData.
     */
    private val adapter = ListAdapter2<CoinProductItem>()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_product_list_and_balance)
        initToolbar()
        initView()
        initAdapter()
        initBind()
        initEvent()
    }

    private fun initView() {
        setTitle(R.string.coin_product_list_and_balance_title)
    }

    private fun initAdapter() {
        adapter.registerViewHolder(0, null, CoinProductItemHolder::class.java, 9)
        val recyclerView = findViewById<RecyclerView>(id.recyclerview)
        recyclerView.adapter = adapter
    }

    private fun initBind() {
        findViewById<ConstraintLayout>(id.rlNobleSystem).setOnClickListener {
            ClickTracker.trackClick(it)
            Router.getInstance()
                .openVipProductList(
                    this@CoinProductListAndBalanceActivity,
                    "CoinProductList",
                    ViewUtils.getViewTag(findViewById<TextView>(id.tv_aristocratic_detail)) as String? ?: ""
                )
        }
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            // Main-thread delivery lets these handlers touch views directly.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(e: CoinChargeEvent) {
                // Drops responses to requests enqueued by other instances or screens.
                if (e.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showData(e)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(e: PayEvent) {
                // Not filtered by tag, so any payment result refreshes the balance; only the
                // balance text changes, not the product list.
                JsonEventRequest(requestTag, CoinBalanceEvent::class.java).run {
                    requestData.requestUrl = ApiUrls.COIN_BALANCE
                    enqueue()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(e: CoinBalanceEvent) {
                if (e.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                findViewById<TextView>(id.balance).text = e.coinBalance
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(e: CoinProductItemClickEvent) {
                // The caller's from extra is passed through, defaulting to coin_charge when the
                // intent has none.
                val from = intent.getStringExtra("from") ?: "coin_charge"
                Router.getInstance().openCoinCharge(this@CoinProductListAndBalanceActivity, e.coinProductItem, from)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_coin_product_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
    }

    override fun onResume() {
        super.onResume()
        // Fetched in onResume rather than once, so returning from a charge or VIP screen shows
        // current data.
        JsonEventRequest(requestTag, CoinChargeEvent::class.java).run {
            requestData.requestUrl = ApiUrls.COIN_CHARGE_INFO
            enqueue()
        }
    }

    private fun showData(event: CoinChargeEvent) {
        findViewById<TextView>(id.balance).text = event.coinBalance
        // Full refresh: the whole list is replaced and redrawn.
        adapter.setItems(event.productList)
        adapter.notifyDataSetChanged()

        val progress = event.progress
        findViewById<TextView>(id.tv_aristocratic_content).text =
            LinkTextHelper.parseText(progress.progressDesc, 0)
        AvatarBinder.bindAvatar(
            findViewById<SimpleDraweeView>(id.vip_icon),
            ImageLoadParam.newBuilder().setSource(progress.icon).setWidth(86).setHeightInDP(64).build()
        )
        findViewById<TextView>(id.vipName).text = progress.name
        findViewById<TextView>(id.tv_aristocratic_value).text = progress.tips

        findViewById<ProgressBar>(id.level_progress).progress =
            (progress.currentNum.toFloat() / progress.totalNum * 100).toInt()
        findViewById<TextView>(id.tvProgress).text =
            StringBuilder()
                .append(progress.currentNum).append(" / ").append(progress.totalNum)
                .toString()
        // Read back by the VIP row click in initBind.
        ViewUtils.setViewTag(findViewById<TextView>(id.tv_aristocratic_detail), progress.vipType)
        // Checked on every charge-info response, so the dialog shows whenever the response sets
        // the flag.
        if (event.showFirstChargeDialog) {
            NewUserNordaNixDialog.show("coin_list")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.record -> {
                val host = UserData.getInstance().tokenInfo.cookieDomains.optString("lanling")
                // Same record item id as the income page, but this one opens the coin list page on
                // the host taken from the user's cookie domains.
                Router.getInstance().openWeb(this, "https://$host/coinList.html")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
