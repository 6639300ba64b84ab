/*
 * Lists coin exchange items in a RecyclerView and adds a menu entry that opens the withdraw
 * records screen. onCreate sets up the adapter and binds CoinExchangeListEventHandler to this
 * activity on the event bus. It then calls initData, which enqueues the list request tagged with
 * lock. The companion's startVerify launches RPVerify real-identity verification for a given
 * token, and wxApi, if set, is detached when the activity is destroyed.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.alibaba.security.realidentity.RPVerify
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeListEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.base.sheet.ToolbarActivity
import app.coin.charge.dialog.CoinExchangeListEventHandler
import app.coin.charge.dialog.RealIdentityListener
import app.coin.ui.CoinExchangeItemHolder
import app.font.ApiUrls
import app.ui.click.decoration.GridSpacingDecoration
import app.list.ListAdapter2
import kotlinx.android.synthetic.main.activity_coin_exchange_list.*

class CoinExchangeListActivity : ToolbarActivity() {
    val lock = Any()
    val adapter = ListAdapter2<CoinExchangeItem>()
    var wxApi: IWXAPI? = null
    var selectedItem: CoinExchangeItem? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_exchange_list)
        initToolbar()
        title = getString(R.string.coin_exchange_list_title)
        // View type 0 is backed by CoinExchangeItemHolder and is registered before the adapter is
        // attached to the RecyclerView.
        adapter.registerViewHolder(0, null, CoinExchangeItemHolder::class.java, 9)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(GridSpacingDecoration(2, 8, 8, false))
        AppEventBus.bindContainerAndHandler(this, CoinExchangeListEventHandler(this))
        // Called last, so the event handler is already bound when the list request is enqueued.
        initData()
    }

    fun initData() {
        // Only the URL is set; the request carries no query parameters.
        JsonEventRequest(lock, CoinExchangeListEvent::class.java)
            .apply { requestData.setRequestUrl(ApiUrls.COIN_EXCHANGE_LIST) }
            .enqueue()
    }

    override fun onDestroy() {
        super.onDestroy()
        // wxApi may be null here, in which case nothing is detached.
        wxApi?.detach()
    }
    
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_withdraw_records, menu)
        return super.onCreateOptionsMenu(menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to mark the record item as handled; any other item falls through to the
            // superclass.
            R.id.record -> {
                Router.getInstance().openActivityOf(this@CoinExchangeListActivity, WithdrawListActivity::class.java)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Each call starts verification with a new RealIdentityListener; CoinExchangeVerifyAction
         * reaches this through the companion.
         */
        fun startVerify(activity: CoinExchangeListActivity, verifyToken: String) {
            RPVerify.start(activity, verifyToken, RealIdentityListener())
        }
    }
}
