/*
 * Lets the user pick a VIP product and a pay method, then asks the server to prepare a payment.
 * Products come in through the intent extra key_vip_product_list. The first product is
 * preselected, shown in the header and stored as selectProductItem. updatePayWay keeps the two
 * radio image buttons exclusive. The pay button enqueues a PreparePayEvent request whose payWay
 * matches the selected button. Results go through the VipBuyEventHandler bound on the event bus.
 */
package com.obvovik.lanling.feature.vip.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.databinding2.PayManager
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.vip.handler.VipBuyEventHandler
import app.vip.ui.VipProductViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.vip.model.ProductItem
import com.bellenor.coudui.R
import app.util.setOnSafeClickListener
import app.list.ListAdapter2

class VipBuyActivity : ToolbarActivity() {

    val requestTag = Any()

    val payHelper = PayManager()

    val productAdapter = ListAdapter2<ProductItem>()

    /**
     * Assigned only from the first element of the intent's product list. The pay button reads it,
     * so that extra must be present before a tap.
     */
    lateinit var selectProductItem: ProductItem

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.vip_buy_activity)
        initToolbar()
        setTitle(getString(R.string.vip_buy_title))

        // WeChat Pay is the default selection when the screen opens.
        updatePayWay("WECHAT_PAY")

        productAdapter.registerViewHolder(0, null, VipProductViewHolder::class.java, 3)
        findViewById<RecyclerView>(R.id.product_recyclerview).adapter = productAdapter
        CommonHelper.addItemDecoration(
            3,
            8,
            0,
            false,
            findViewById<RecyclerView>(R.id.product_recyclerview)
        )

        findViewById<ImageButton>(R.id.ali_pay_radio_check).setOnSafeClickListener {
            updatePayWay("ALI_PAY")
        }

        findViewById<ImageButton>(R.id.wechat_pay_radio_check).setOnSafeClickListener {
            updatePayWay("WECHAT_PAY")
        }

        // The two branches differ only in payWay, and no request is sent if neither button is
        // selected. from may be null when the launching intent has no such extra, and where is
        // always vip_center.
        findViewById<Button>(R.id.button).setOnSafeClickListener {
            val from = intent.getStringExtra("from")
            if (findViewById<ImageButton>(R.id.ali_pay_radio_check).isSelected) {
                val request = JsonEventRequest(
                    requestTag,
                    PreparePayEvent::class.java
                )
                request.requestData.apply {
                    requestUrl = ApiUrls.PREPARE_PAY_URL
                    addQueryData("productId", selectProductItem.id)
                    addQueryData("payWay", "ALI_PAY")
                    addQueryData("from", from)
                    addQueryData("where", "vip_center")
                }
                request.enqueue()
            } else if (findViewById<ImageButton>(R.id.wechat_pay_radio_check).isSelected) {
                val request = JsonEventRequest(
                    requestTag,
                    PreparePayEvent::class.java
                )
                request.requestData.apply {
                    requestUrl = ApiUrls.PREPARE_PAY_URL
                    addQueryData("productId", selectProductItem.id)
                    addQueryData("payWay", "WECHAT_PAY")
                    addQueryData("from", from)
                    addQueryData("where", "vip_center")
                }
                request.enqueue()
            }
        }

        (intent.getSerializableExtra("key_vip_product_list") as? ArrayList<ProductItem>)?.let {
            selectProductItem = it[0]
            findViewById<TextView>(R.id.subject).text =
                CommonHelper.newBuilderWithText(
                    findViewById<TextView>(R.id.subject),
                    "subject",
                    "贵族・"
                ).append(it[0].vipInfo?.name).toString()
            // The icon is requested at 160 by 120 with emptyOnError set.
            AvatarBinder.bindAvatar(
                findViewById<SimpleDraweeView>(R.id.icon),
                DraweeImageRequest.Builder()
                    .apply { emptyOnError = true }
                    .setSource(it[0].vipInfo?.icon).setWidth(160).setHeight(120).build()
            )
            it[0].isSelect = true
            productAdapter.items = it
            productAdapter.notifyDataSetChanged()
        }

        AppEventBus.bindContainerAndHandler(this, VipBuyEventHandler(this))
    }

    /**
     * Sets selected on the button matching pay (ALI_PAY or WECHAT_PAY) and clears the other, while
     * any other string clears both. The pay button is enabled in every case.
     */
    private fun updatePayWay(pay: String) {
        findViewById<ImageButton>(R.id.ali_pay_radio_check).isSelected =
            pay == "ALI_PAY"
        findViewById<ImageButton>(R.id.wechat_pay_radio_check).isSelected =
            pay == "WECHAT_PAY"
        findViewById<Button>(R.id.button).isEnabled = true
    }
}
