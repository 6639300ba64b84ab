/*
 * Shows one coin product passed in the launching intent and, when the user taps the Alipay or
 * WeChat Pay row, sends a pay-prepare request for it. onCreate reads the product once and stores
 * it as the tag of both rows. Each click handler reads that tag back and calls pay with its own
 * pay-way string. Requests are tagged with lock, and CoinChargeEventHandler is bound to this
 * activity on the event bus.
 */
package com.obvovik.lanling.feature.coin.activity

import android.os.Bundle
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.bellenor.coudui.R
import app.base.sheet.ToolbarActivity
import app.coin.charge.dialog.CoinChargeEventHandler
import app.databinding2.PayManager
import app.font.ApiUrls
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_coin_charge.*

class CoinChargeActivity : ToolbarActivity() {
    // Tag object passed to every JsonEventRequest this activity makes.
    val lock = Any()
    val payHelper = PayManager()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_coin_charge)
        initToolbar()
        setTitle(R.string.coin_charge_title)
        ViewUtils.setOnClickListener(ali_pay_layout) {
            // A null tag makes the click do nothing; the tag is set from the intent further down
            // in onCreate, after both listeners are registered.
            ViewUtils.getTag(it)?.let { tag ->
                pay(tag as CoinProductItem, "ALI_PAY")
            }
        }
        ViewUtils.setOnClickListener(wechat_pay_layout) {
            ViewUtils.getTag(it)?.let { tag ->
                pay(tag as CoinProductItem, "WECHAT_PAY")
            }
        }
        AppEventBus.bindContainerAndHandler(this, CoinChargeEventHandler(this))
        // A missing extra, or one of another type, gives a null item, which leaves the title
        // empty.
        val coinProductItem = intent.getSerializableExtra("key_coin_product_item")
        val item = (coinProductItem as? CoinProductItem)
        coin_title.text = item?.subject
        coin_price.text = ViewUtils.formatString(R.string.coin_product_price_prefix, item?.price)
        ViewUtils.setTag(ali_pay_layout, item)
        ViewUtils.setTag(wechat_pay_layout, item)
    }

    private fun pay(item: CoinProductItem, payWay: String) {
        // Example: launched without a "from" extra, an Alipay tap sends productId, payWay=ALI_PAY,
        // from=coin_charge and where=coin_charge.
        val from = intent.getStringExtra("from") ?: "coin_charge"
        JsonEventRequest(lock, PreparePayEvent::class.java)
            .apply { requestData.setRequestUrl(ApiUrls.PAY_PREPARE) }
            .apply { requestData.addQueryData("productId", item.productId) }
            .apply { requestData.addQueryData("payWay", payWay) }
            .apply { requestData.addQueryData("from", from) }
            .apply { requestData.addQueryData("where", "coin_charge") }
            .enqueue()
    }
}
