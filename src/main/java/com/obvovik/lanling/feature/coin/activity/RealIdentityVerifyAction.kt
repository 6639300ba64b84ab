/*
 * Deferred action that starts identity verification with the stored token through the activity's
 * companion helper.
 */
package com.obvovik.lanling.feature.coin.activity

class RealIdentityVerifyAction(private val activity: CoinExchangeDetailActivity, private val verifyToken: String): Function0<Unit> {
  override fun invoke() {
    CoinExchangeDetailActivity.startRealIdentityVerify(activity, verifyToken)
  }
}
