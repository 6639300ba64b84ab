/*
 * Callable wrapper that starts real-identity verification for the stored activity and token when
 * invoked.
 */
package com.obvovik.lanling.feature.coin.activity

class CoinExchangeVerifyAction(val activity: CoinExchangeListActivity, val verifyToken: String) : () -> Unit {
    override fun invoke() {
        CoinExchangeListActivity.startVerify(activity, verifyToken)
    }
}
