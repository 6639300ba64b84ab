/*
 * Click callback for the wechat row layout; it does what the select button does by passing the
 * event to selectWechatAccount.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class WechatLayoutSelectClick(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent): Function1<View, Unit> {
  override fun invoke(it: View) {
    activity.selectWechatAccount(event)
  }
}
