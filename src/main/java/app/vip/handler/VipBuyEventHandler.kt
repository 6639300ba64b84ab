/*
 * Handles two main-thread events for the VIP buy screen. A prepared payment is sent to the WeChat
 * or Alipay helper according to its payWay. A product selection is stored on the activity and sets
 * the selected flag on each list item.
 */
package app.vip.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.vip.BuyVipSelectEvent
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipBuyEventHandler(activity: VipBuyActivity) : SimpleEventHandler() {
    val activity: VipBuyActivity

    init {
        this.activity = activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Ignores payment preparations made for another screen's request tag.
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        val payHelper = activity.payHelper
        // Any payWay other than these two strings does nothing.
        when (event.payWay) {
            "WECHAT_PAY" -> payHelper.payWithWeChat(event.params)
            "ALI_PAY" -> payHelper.payWithAliPay(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyVipSelectEvent) {
        activity.selectProductItem = event.item
        // Every item is rewritten, so the previous selection is cleared without tracking it; items
        // sharing the chosen id all end up selected.
        for (item in activity.productAdapter.items) {
            item.isSelect = event.item.id == item.id
        }
        activity.productAdapter.notifyDataSetChanged()
    }
}
