/*
 * Click callback that opens the withdraw bind-info screen for the event's wechatAccount, so the
 * user can edit it from the exchange page.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.router.Router

class WechatAccountEditClick(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent): Function1<View, Unit> {
  override fun invoke(it: View) {
    Router.getInstance().openWithdrawBindInfo(activity, event.wechatAccount)
  }
}
