/*
 * Applies main-thread bus events to one coin charge dialog. A list response sets the balance text
 * and products and selects the first product. Item clicks change the selection. A prepare-pay
 * event starts Alipay or WeChat payment through the dialog's payManager. A payment result shows a
 * toast and dismisses the dialog on success.
 */
package app.coin.charge

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CoinChargeDialogEvent
import com.obvovik.lanling.event.coin.CoinChargeDialogItemClickEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import com.bellenor.coudui.R
import app.core.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.widget.TextView

class CoinChargeEventHandler(val dialog: CoinChargeBottomSheetDialog) : SimpleEventHandler() {

    /**
     * 金币充值列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinChargeDialogEvent) {
        // A response carrying a different request tag belongs to another request and is ignored.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.findChildView(id.balance).let {
            it as TextView
            it.text = dialog.getString(R.string.coin_charge_dialog_balance_desc, event.balance)
        }
        // When the product list is empty, nothing is selected and the handler returns here.
        dialog.adapter.setItems(event.products)
        val product = dialog.adapter.items.firstOrNull() ?: return
        dialog.updateSelectedProduct(product)
    }

    /**
     * 金币充值选项被点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinChargeDialogItemClickEvent) {
        // Item clicks are not filtered by request tag.
        CoinChargeBottomSheetDialog.selectProduct(dialog, event.item)
    }

    /**
     * 支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        // Any other payWay value starts no payment.
        when (event.payWay) {
            "ALI_PAY" -> {
                dialog.payManager.payWithAliPay((event.params))
            }
            "WECHAT_PAY" -> {
                dialog.payManager.payWithWeChat((event.params))
            }
        }
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // PayEvent is not filtered by request tag. On failure the dialog stays open, and the toast
        // is shown in both cases.
        if (event.isSuccess) {
            dialog.dismiss()
        }
        ToastHelper.getInstance().showToast(if (event.isSuccess) R.string.coin_charge_pay_success_toast else R.string.coin_charge_pay_failure_toast)
    }
}
