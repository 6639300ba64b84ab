/*
 * Checks that WeChat is installed and parses the server's pay parameters for
 * PayManager.payWithWeChat, as a Single source. It first makes sure the manager holds an IWXAPI
 * registered with the configured app id and a fresh PayReq, creating both when either is missing.
 * If WeChat is present it emits the parsed JSON; otherwise it shows the not-installed toast and
 * fails the Single, which PayManager turns into a failed WECHAT_PAY event.
 */
package app.databinding2

import app.util.ViewUtils
import app.core.ToastHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import `in`.srain.cube.request.JsonData
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class WeChatPaySource<T>(
    private val manager: PayManager,
    private val payParams: String
) : SingleOnSubscribe<JsonData> {
    @Throws(Exception::class)
    override fun subscribe(emitter: SingleEmitter<JsonData>) {
        if (manager.wxApi == null || manager.wxPayRequest == null) {
            manager.wxApi =
                WXAPIFactory.createWXAPI(ViewUtils.getContext(), AppConfig.wechatAppId(), true)
            manager.wxApi?.registerApp(AppConfig.wechatAppId())
            manager.wxPayRequest = PayReq()
        }
        if (manager.wxApi?.isWXAppInstalled == true) {
            val data = JsonData.create(payParams)
            emitter.onSuccess(data)
        } else {
            ToastHelper.getInstance().showToast(PayManager.notInstalledMessage, true)
            emitter.onError(Throwable("isWXAppInstalled false"))
        }
    }
}
