/*
 * Shows the coin income page. On creation it inflates the layout and hides the money book link for
 * male users. It wires four click targets to other screens or to a configured web link, and binds
 * CoinIncomeEventHandler to the app event bus for this activity. Each start enqueues a request to
 * the income endpoint whose result type is CoinIncomeEvent, tagged with requestTag. The toolbar
 * menu's record item opens a points page on a host read from the user's cookie domains.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ViewUtils
import app.ui.common.UserData
import app.analytics.EventLogger
import app.base.sheet.ToolbarActivity
import app.config.ConfigManager
import app.coin.charge.dialog.CoinIncomeEventHandler
import app.deeplink.DeepLinkManager
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinIncomeEvent
import com.obvovik.lanling.feature.charge.activity.ChargeLevelActivity
import com.obvovik.lanling.feature.charming.activity.MyCharmingLevelActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import app.analytics.Analytics

class CoinIncomeActivity : ToolbarActivity() {
    /**
     * Identity object unique to each activity instance, sent with every request it enqueues so its
     * responses can be told apart from other screens' requests.
     */
    val requestTag = Any()

    companion object {
        // Logs an earning guide page entry with from set to income; when Analytics has no logger
        // yet, nothing is logged.
        fun logEnterPage(activity: CoinIncomeActivity) {
            val bundle = Bundle().apply { putString("from", "income") }
            val logger = Analytics.getInstance().logger
            if (logger != null) {
                (logger as EventLogger).logEvent("earning_guide_page_enter", bundle)
            }
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_income)
        initToolbar()
        setTitle(R.string.coin_income_title)
        val moneyBook = findViewById<TextView>(id.money_book)
        // The visibility set here and the click handler below target the same money_book view, so
        // a male user never sees or taps it.
        moneyBook.visibility = if (UserData.getInstance().user.isMale) View.GONE else View.VISIBLE
        ViewUtils.setOnClick(findViewById<TextView>(id.button)) {
            Router.getInstance().openActivityOf(this@CoinIncomeActivity, CoinExchangeListActivity::class.java)
        }
        ViewUtils.setOnClick(findViewById<FrameLayout>(id.charge_setting_layout)) {
            Router.getInstance().openActivityOf(this@CoinIncomeActivity, ChargeLevelActivity::class.java)
        }
        ViewUtils.setOnClick(findViewById<FrameLayout>(id.charming_layout)) {
            Router.getInstance().openActivityOf(this@CoinIncomeActivity, MyCharmingLevelActivity::class.java)
        }
        ViewUtils.setOnClick(findViewById<TextView>(id.money_book)) {
            DeepLinkManager.getInstance().openUrl(
                this@CoinIncomeActivity, ConfigManager.getInstance().getUrl("goddessMoneyBook")
            )
            logEnterPage(this@CoinIncomeActivity)
        }
        AppEventBus.bindContainerAndHandler(this, CoinIncomeEventHandler(this))
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        // Runs on every start, not only the first, so returning to this screen refetches income
        // data.
        JsonEventRequest(requestTag, CoinIncomeEvent::class.java).run {
            requestData.requestUrl = ApiUrls.COIN_INCOME
            enqueue()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_coin_income, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.record -> {
                val host = UserData.getInstance().tokenInfo.cookieDomains.optString("lanling")
                // Returning true marks the menu item as handled, so the superclass does not
                // process it.
                Router.getInstance().openWeb(this, "https://$host/pointList.html")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
