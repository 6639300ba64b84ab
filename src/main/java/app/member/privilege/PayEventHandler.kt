/*
 * Reacts to payment events for the VIP dialog on the main thread. A PayEvent is matched against
 * the product stored in OpenVipDialog.selectedProduct: success shows the product's "toast" text,
 * requests fresh user info under the dialog's requestTag and dismisses the current dialog; failure
 * shows a fixed toast and logs a "membership" analytics event. A PreparePayEvent hands its params
 * to the dialog's PayManager for the named pay way.
 */
package app.member.privilege

import android.os.Bundle
import android.text.TextUtils
import app.analytics.EventLogger
import app.context.CommonHelper
import app.core.ToastHelper
import app.font.ApiUrls
import app.analytics.Analytics
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class PayEventHandler(val dialog: OpenVipDialog) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        val product = OpenVipDialog.selectedProduct
        // Without a selected product the event is ignored.
        if (null != product) {
            if (event.isSuccess) {
                if (!TextUtils.isEmpty(product.productData)) {
                    val productData = product.productData
                    // Shows no toast if the product data is not valid JSON or has no "toast" key.
                    val jsonParsed = try { JSONObject(productData) } catch (e: JSONException) { null }
                    val toast = jsonParsed?.optString("toast") ?: ""
                    if (!TextUtils.isEmpty(toast)) {
                        ToastHelper.getInstance().showToast(toast, true)
                    }
                }

                // refresh userInfo
                val requestTag = dialog.requestTag
                val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, UserMineEvent::class.java)
                // Refreshes user info from USER_MINE_URL, tagged with the dialog's requestTag.
                request.requestData.setRequestUrl(ApiUrls.USER_MINE_URL)
                request.enqueue()
                OpenVipDialog.instance?.notifyDismiss()

            } else {
                ToastHelper.getInstance().showToast("支付失败，请重试", true)
                // Analytics are logged only when both price and monthNum are present; the failure
                // toast shows regardless.
                product.price?.let { price ->
                    product.monthNum?.let { monthNum ->
                        val isRenew = !TextUtils.isEmpty(UserExtra.getInstance().vipType)
                        val bundle = Bundle()
                        bundle.putBoolean("pay_result", false)
                        bundle.putInt("pay_amount", price.toInt())
                        bundle.putInt("membership_month", monthNum.toInt())
                        bundle.putString("pay_way", event.payWay)
                        bundle.putBoolean("renew", isRenew)
                        bundle.putString("membership_type", "membership_common")
                        bundle.putString("from", dialog.from)
                        val handler = Analytics.getInstance().logger
                        // The event is logged only if a logger is set; flush runs either way.
                        if (handler != null) {
                            (handler as EventLogger).logEvent("membership", bundle)
                        }
                        Analytics.getInstance().flush()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Pay ways other than the two known strings are ignored.
        when (event.payWay) {
            "WECHAT_PAY" -> {
                dialog.payHelper.payWithWeChat(event.params)
            }
            "ALI_PAY" -> {
                dialog.payHelper.payWithAliPay(event.params)
            }
        }
    }
}
