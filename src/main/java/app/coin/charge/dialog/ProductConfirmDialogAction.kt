/*
 * Primary-button action for the product confirm dialog that maps the activity's account type to a
 * verification type and requests a full-verify token tagged with the activity's requestTag.
 */
package app.coin.charge.dialog

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ProductConfirmDialogAction(
    private val activity: CoinExchangeDetailActivity
) : LanLingNormalDialog.SimpleActionListener()
{
    override fun onPrimaryClick()
    {
        // Stays empty for account types outside the three below; for example "ali_pay" yields
        // "product_confirm_ali_pay".
        var type = ""
        when (activity.accountType)
        {
            "bank_card" -> {
                type = "product_confirm_bank_card"
            }
            "ali_pay" -> {
                type = "product_confirm_ali_pay"
            }
            "wechat_pay" -> {
                type = "product_confirm_wechat_pay"
            }
        }
        JsonEventRequest(
            activity.requestTag,
            GetFullVerifyTokenEvent::class.java
        ).apply {
            requestData.addQueryData("type", type)
            requestData.requestUrl = ApiUrls.GET_FULL_VERIFY_TOKEN_URL
        }.enqueue()
    }
}
