/*
 * Lists the user's VIP products under a translucent status bar. The toolbar is pushed below the
 * notch, the product list is set up, and one JSON request for the product list is enqueued at
 * creation. The reply is a MyVipProductListEvent, handled through the MyVipProductListEventHandler
 * bound to this activity.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.util.KvStore.MmkvFactory
import app.vip.handler.MyVipProductListEventHandler
import app.vip.ui.MineVipProductItem
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.vip.MyVipProduct
import com.obvovik.lanling.event.vip.MyVipProductListEvent
import com.bellenor.coudui.R
import app.list.ListAdapter2

class NewMineVipActivity : ToolbarActivity() {

    val productAdapter = ListAdapter2<MyVipProduct>()

    private val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setContentView(R.layout.activity_new_mine_vip)
        initToolbar()
        setTitle(getString(R.string.vip_mine_title))

        // The saved value under key_notch_height wins. Otherwise the system status_bar_height
        // dimension is used, or 0 if that resource id is not found. For example, with no saved
        // value and a 72 px status bar, the top margin is 72 px.
        val notchHeight = MmkvFactory.getDefaultKv().getInt(
            "key_notch_height",
            with(Resources.getSystem()) {
                val resIdNotch =
                    getIdentifier("status_bar_height", "dimen", "android")
                if (resIdNotch > 0) getDimensionPixelSize(resIdNotch) else 0
            }
        )
        val toolbar = findViewById<View>(R.id.toolbar)
        (toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = notchHeight

        productAdapter.registerViewHolder(0, null, MineVipProductItem::class.java, 10)
        findViewById<RecyclerView>(R.id.rv_mine_vip).adapter = productAdapter
        // The handler is bound before the request is enqueued, so it is in place when the reply
        // event arrives.
        AppEventBus.bindContainerAndHandler(this, MyVipProductListEventHandler(this))

        val request = JsonEventRequest(
            requestTag,
            MyVipProductListEvent::class.java
        )
        request.requestData.requestUrl = ApiUrls.MY_VIP_PRODUCT_LIST_URL
        request.enqueue()
    }
}
