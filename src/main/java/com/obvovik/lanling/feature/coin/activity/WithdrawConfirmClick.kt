/*
 * Confirm-button handler that checks the protocol checkbox and the chosen account type, then
 * requests the withdrawal confirm for the intent's item; each failed check shows a toast and
 * returns.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import android.widget.CheckBox
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinProductConfirmEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.bellenor.coudui.R
import app.core.ToastHelper
import app.font.ApiUrls

class WithdrawConfirmClick(private val activity: CoinExchangeDetailActivity): Function1<View, Unit> {
  override fun invoke(it: View) {
    // Re-reads the item from the intent rather than coinExchangeItem; with no valid extra the
    // click does nothing.
    activity.intent.getSerializableExtra("key_coin_exchange_item")?.let { it as? CoinExchangeItem }?.let { item ->
      if (!activity.findViewById<CheckBox>(R.id.withdraw_protocol).isChecked) {
        ToastHelper.getInstance().showToast("请先勾选《共享经济服务协议》",true)
        return
      }
      val accountType = activity.accountType
      if (accountType.isNullOrBlank()) {
        ToastHelper.getInstance().showToast("请选择提现方式!",true)
        return
      }
      // The result arrives as a CoinProductConfirmEvent under the activity's requestTag.
      val request = JsonEventRequest(activity.requestTag, CoinProductConfirmEvent::class.java)
      val requestData = request.requestData
      requestData.setRequestUrl(ApiUrls.COIN_PRODUCT_CONFIRM)
      requestData.addQueryData("productId", item.id)
      requestData.addQueryData("accountTypeName",
        accountType
      )
      request.enqueue()
    }
  }
}
