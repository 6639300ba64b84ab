/*
 * Click callback for the alipay select button; it passes the event to selectAlipayAccount, which
 * checks availability before toggling.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class AlipayAccountSelectClick(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent): Function1<View, Unit> {
  override fun invoke(it: View) {
    activity.selectAlipayAccount(event)
  }
}
