/*
 * Reacts to event-bus results for the coin exchange list screen and drives its redeem and withdraw
 * flows. Each handler runs on the main thread, and most drop events whose request tag is not
 * activity.lock, so replies to other screens' requests are ignored. A list reply fills the balance
 * and the adapter. An item click either starts verification for "money" items or posts a
 * point-to-coin exchange for "coin" items, and a verification reply opens a face or full
 * verification dialog or else fetches the item detail. A detail marked quickWechat stores the item
 * in activity.selectedItem and starts WeChat authorization; the auth code, the returned openId and
 * that stored item are then chained into a withdraw confirmation.
 */
package app.coin.charge.dialog

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.config.ConfigManager
import app.core.ToastHelper
import app.font.ApiUrls
import app.font.WechatConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obvovik.base.AppConfig
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinExchangeDetailEvent
import com.obvovik.lanling.event.coin.CoinExchangeListEvent
import com.obvovik.lanling.event.coin.CoinExchangeListItemButtonClickEvent
import com.obvovik.lanling.event.coin.PointExchangeCoinEvent
import com.obvovik.lanling.event.coin.WechatWithdrawConfirmEvent
import com.obvovik.lanling.event.coin.WechatWithdrawEvent
import com.obvovik.lanling.event.login.WeChatAuthEvent
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeListActivity
import com.obvovik.lanling.feature.coin.view.LanLingWithdrawSuccessDialog
import com.obvovik.lanling.feature.verify.data.VerifyData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the activity whose lock tag, adapter, selectedItem and wxApi fields these handlers read
 * and write.
 */
class CoinExchangeListEventHandler(
    private val activity: CoinExchangeListActivity
) : SimpleEventHandler()
{
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinExchangeListEvent)
    {
        // Skips replies to requests tagged with any object other than this activity's lock.
        if (event.isNotFromThisRequestTag(activity.lock))
        {
            return
        }

        // Formats the point balance into the balance string, then swaps in the whole product list
        // from the reply.
        activity.findViewById<TextView>(com.obvovik.lanling.R.id.balance).text =
            activity.getString(R.string.coin_exchange_list_balance, event.pointBalance.toString())
        activity.adapter.replaceAll(event.products)
        activity.adapter.notifyDataSetChanged()

        // Only when the reply sets showFrame is a withdrawal-fee notice shown; its text carries
        // HTML markup and a link to the configured withdrawalInstructions URL.
        if (event.showFrame)
        {
            val content = "根据平台最新提现规则，提现将正常收取手续费，详情查看 <a href=" +
                    ConfigManager.getInstance().getUrl("withdrawalInstructions") +
                    "><font color='#47A6F4'><b>凑对提现手续费说明</b></font></a>" +
                    "<br/><br/>鉴于您是平台老用户，您在 2021.08.31 前提现免手续费，之后按月累计提现金额正常收取。"
            LanLingNormalDialog.show(
                activity.supportFragmentManager,
                "提现说明",
                content,
                "",
                "我知道了",
                null,
                3
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinExchangeListItemButtonClickEvent)
    {
        // Item types other than "money" and "coin" fall through with no action.
        when (event.item.type)
        {
            "money" ->
            {
                // The VerifyConfirmEvent handler below reacts to verification replies tagged with
                // the same lock.
                VerifyData.verifyConfirm(activity.lock, event.item.id)
            }
            "coin" ->
            {
                val productId = event.item.id
                JsonEventRequest(
                    activity.lock,
                    PointExchangeCoinEvent::class.java
                ).apply {
                    requestData.requestUrl = ApiUrls.POINT_EXCHANGE_COIN_URL
                    requestData.addQueryData("productId", productId)
                }.enqueue()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PointExchangeCoinEvent)
    {
        // Failed exchanges are dropped without a message; on success the data is reloaded through
        // initData before the toast.
        if (event.isNotFromThisRequestTag(activity.lock) || !event.success)
        {
            return
        }

        activity.initData()
        ToastHelper.getInstance().showToast(R.string.coin_exchange_point_exchange_coin_toast)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerifyConfirmEvent)
    {
        if (event.isNotFromThisRequestTag(activity.lock))
        {
            return
        }

        when (event.result)
        {
            // FACE_VERIFY leads to human verification through ExchangeRedeemClickListener, and
            // FULL_VERIFY leads to a full-verify token request through VerifyDialogClickListener;
            // any other result goes straight to the product detail request.
            VerifyConfirmEvent.FACE_VERIFY ->
            {
                AlertDialog.Builder(activity).apply {
                    setMessage(activity.getString(R.string.coin_exchange_list_face_verify_dialog_message))
                    setPositiveButton(
                        R.string.coin_exchange_list_verify_dialog_positive_button,
                        ExchangeRedeemClickListener(activity)
                    )
                }.show()
            }
            VerifyConfirmEvent.FULL_VERIFY ->
            {
                AlertDialog.Builder(activity).apply {
                    setMessage(activity.getString(R.string.coin_exchange_list_full_verify_dialog_message))
                    setPositiveButton(
                        R.string.coin_exchange_list_verify_dialog_positive_button,
                        VerifyDialogClickListener(activity)
                    )
                }.show()
            }
            else ->
            {
                JsonEventRequest(
                    activity.lock,
                    CoinExchangeDetailEvent::class.java
                ).apply {
                    requestData.requestUrl = ApiUrls.GET_COIN_EXCHANGE_DETAIL_URL
                    requestData.addQueryData("id", event.productId)
                }.enqueue()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetFullVerifyTokenEvent)
    {
        if (event.isNotFromThisRequestTag(activity.lock))
        {
            return
        }

        // Asks for the camera permission and then starts the identity verification
        CoinExchangeListActivity.startVerify(activity, event.verifyToken)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinExchangeDetailEvent)
    {
        if (event.isNotFromThisRequestTag(activity.lock))
        {
            return
        }

        // Quick-WeChat items skip the detail screen and withdraw through WeChat authorization; all
        // other items open the detail screen.
        if (event.item.quickWechat)
        {
            activity.apply {
                // selectedItem must be set before authorization, because the WechatWithdrawEvent
                // handler reads it to build the confirm request.
                selectedItem = event.item
                val api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId(), true)
                wxApi = api
                // If the API object is null nothing happens; if WeChat is not installed only a
                // toast is shown and no auth request is sent.
                if (api != null)
                {
                    if (!api.isWXAppInstalled)
                    {
                        ToastHelper.getInstance().showToast(R.string.wechat_not_installed)
                    }
                    else
                    {
                        api.registerApp(AppConfig.wechatAppId())
                        val req = SendAuth.Req()
                        // The auth request carries the configured state and the snsapi_userinfo
                        // scope.
                        req.state = WechatConfig.wechatState
                        req.scope = "snsapi_userinfo"
                        api.sendReq(req)
                    }
                }
            }
        }
        else
        {
            Router.getInstance().openCoinExchangeDetail(activity, event.item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeChatAuthEvent)
    {
        if (event.isSuccess)
        {
            // Tagged with a fresh object rather than activity.lock; the WechatWithdrawEvent
            // handler below correspondingly has no tag check.
            JsonEventRequest(
                Any(),
                WechatWithdrawEvent::class.java
            ).apply {
                setPostEventWhenFail(true)
                requestData.requestUrl = ApiUrls.WECHAT_WITHDRAW_URL
                requestData.addQueryData("wechatAuthCode", event.code)
            }.enqueue()
        }
        else
        {
            ToastHelper.getInstance().showToast("微信授权失败，请重试", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawEvent)
    {
        // A null or empty openId ends the flow with a toast.
        if (TextUtils.isEmpty(event.openId))
        {
            ToastHelper.getInstance().showToast("获取openId失败", true)
            return
        }

        // If no item was stored by the detail handler, no confirm request is sent.
        activity.selectedItem?.let { item ->
            JsonEventRequest(
                activity.lock,
                WechatWithdrawConfirmEvent::class.java
            ).apply {
                requestData.requestUrl = ApiUrls.WECHAT_WITHDRAW_CONFIRM_URL
                requestData.addQueryData("productId", item.id)
                requestData.addQueryData("openId", event.openId)
            }.enqueue()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatWithdrawConfirmEvent)
    {
        if (event.isNotFromThisRequestTag(activity.lock))
        {
            return
        }

        // On success the data is reloaded through initData, then the success dialog opens.
        if (!event.result)
        {
            ToastHelper.getInstance().showToast("提现失败", true)
            return
        }

        activity.initData()
        LanLingWithdrawSuccessDialog.show(activity.supportFragmentManager)
    }
}
