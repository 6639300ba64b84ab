/*
 * Starts Alipay and WeChat payments and reports their outcome as PayEvent posts. requestDirectPay
 * only asks the server to prepare an order; the pay parameters it returns are then fed to
 * payWithWeChat or payWithAliPay. Each of those wraps WeChatPaySource or AliPaySource in a Single,
 * runs it on the io scheduler and handles the result on the main thread. The SDK handles below
 * live on this instance and are filled lazily by those sources, so one manager reuses them across
 * payments. Errors from either source post a failed PayEvent with an empty status.
 */
package app.databinding2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import app.analytics.EventLogger
import app.util.ViewUtils
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.obvovik.base.AppConfig
import com.obvovik.pay.R
import com.obvovik.pay.event.PayEvent
import `in`.srain.cube.request.JsonData
import io.reactivex.Single
import io.reactivex.functions.Consumer
import app.analytics.Analytics
import com.obvovik.lanling.feature.pay.data.PayData

class PayManager {
    /**
     * Set by AliPaySource on first use and never cleared here; stays null until a payment starts
     * while a top activity exists.
     */
    var aliPayTask: PayTask? = null
    /**
     * Created by WeChatPaySource, together with wxPayRequest, whenever either of the two is null.
     */
    var wxApi: IWXAPI? = null
    /**
     * A single PayReq reused for every WeChat payment; each call overwrites its fields before
     * sending.
     */
    var wxPayRequest: PayReq? = null

    /**
     * Asks the server to prepare paying [productId] with [payWay] ("ALI_PAY" or "WECHAT_PAY"); the
     * PreparePayEvent comes back tagged with [requestTag] and its owner starts the payment.
     */
    fun requestDirectPay(productId: String, payWay: String, requestTag: Any) {
        PayData.preparePay(requestTag, productId, payWay)
    }

    @SuppressLint("CheckResult")
    fun payWithWeChat(payParams: String) {
        val observable: Single<JsonData> =
            Single.create(WeChatPaySource<Any>(this, payParams))
        // The returned Disposable is not kept, which is what the CheckResult suppression covers,
        // so nothing here cancels a payment once it has started.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { data: Any? ->
                    val result = data as JsonData?
                    val appid = result!!.optString("appid")
                    val noncestr = result.optString("noncestr")
                    val packageValue = result.optString("package")
                    val partnerid = result.optString("partnerid")
                    val prepayid = result.optString("prepayid")
                    val sign = result.optString("sign")
                    val timestamp = result.optLong("timestamp")
                    // The request is sent only when the server's appid equals the configured
                    // WeChat app id; on a mismatch nothing is sent and no PayEvent is posted.
                    if (TextUtils.equals(appid, AppConfig.wechatAppId())) {
                        wxPayRequest?.appId = appid
                        wxPayRequest?.partnerId = partnerid
                        wxPayRequest?.prepayId = prepayid
                        wxPayRequest?.packageValue = packageValue
                        wxPayRequest?.nonceStr = noncestr
                        // PayReq holds the timestamp as a string, so the long read from the JSON
                        // is turned back into text.
                        wxPayRequest?.timeStamp = timestamp.toString()
                        wxPayRequest?.sign = sign
                        // Only sending is done here; a successful WeChat payment posts no PayEvent
                        // from this class, only failures do through WeChatPayErrorConsumer.
                        wxApi?.run {
                            registerApp(appid)
                            sendReq(wxPayRequest)
                        }
                    }
                }, WeChatPayErrorConsumer
            )
    }

    @SuppressLint("CheckResult")
    fun payWithAliPay(payInfo: String) {
        val newObservable: Single<AliPayResult> =
            Single.create(AliPaySource<Any>(this, payInfo))
        newObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { payResult: Any ->
                    payResult as AliPayResult
                    val result = "result : $payResult"
                    val resultStatus = payResult.resultStatus
                    // Only 9000 counts as success. 8000 is a failure that is not reported to
                    // analytics, the listed codes are reported with their own value, and any other
                    // code or a null status is reported with an empty code. Example: 6001 logs
                    // vip_buy_failed with status_code 6001 and then posts PayEvent("ALI_PAY",
                    // false, "6001").
                    var isSuccess: Boolean = if (resultStatus != null) {
                        when (resultStatus) {
                            "9000" -> {
                                true
                            }
                            "8000" -> {
                                false
                            }
                            "4000" -> {
                                reportBuyFailed(this@PayManager, "4000")
                                false
                            }
                            "5000" -> {
                                reportBuyFailed(this@PayManager, "5000")
                                false
                            }
                            "6001" -> {
                                reportBuyFailed(this@PayManager, "6001")
                                false
                            }
                            "6002" -> {
                                reportBuyFailed(this@PayManager, "6002")
                                false
                            }
                            "6004" -> {
                                reportBuyFailed(this@PayManager, "6004")
                                false
                            }
                            else -> {
                                reportBuyFailed(this@PayManager, "")
                                false
                            }
                        }
                    } else {
                        reportBuyFailed(this@PayManager, "")
                        false
                    }
                    val payResultStatus = payResult.resultStatus
                    // With a null status the analytics report is the only trace; no PayEvent is
                    // posted.
                    payResultStatus?.let {
                        PayEvent("ALI_PAY", isSuccess, it).post()
                    }
                }, AliPayErrorConsumer
            )
    }

    /**
     * Every error from AliPaySource, such as a missing top activity, ends here and posts a failed
     * ALI_PAY event with an empty status.
     */
    private object AliPayErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            PayEvent("ALI_PAY", false, "").post()
            throwable?.printStackTrace()
        }
    }

    /**
     * Every error from WeChatPaySource, such as WeChat not being installed, ends here as a failed
     * WECHAT_PAY event with an empty status.
     */
    private object WeChatPayErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable?) {
            PayEvent("WECHAT_PAY", false, "").post()
            throwable?.printStackTrace()
        }
    }

    companion object {
        /**
         * Built once from the configured Alipay app id; the string ends at sign_params= with no
         * value after it.
         */
        val aliPayStartUrl: String =
            (StringBuilder("alipays://platformapi/startapp?appId=").append(
                AppConfig.aliPayAppId()
            )
                .append("&appClearTop=false&startMultApp=YES&sign_params="))
                .toString()
        /**
         * Resolved once when the companion is first used; WeChatPaySource shows it as a toast.
         */
        val notInstalledMessage: String = ViewUtils.getString(R.string.wechat_not_installed)

        /**
         * Logs vip_buy_failed with the code under status_code; nothing is logged while the tracker
         * is null.
         */
        private fun reportBuyFailed(manager: PayManager?, status: String) {
            val bundle: Bundle = bundleOf("status_code" to status)
            (Analytics.getInstance().tracker as EventLogger?)?.logEvent("vip_buy_failed", bundle)
        }
    }
}
