/*
 * Forwards the source string to CoinRechargeDialogFragment.show with no visibility check.
 */
package com.obvovik.lanling.net

import app.coin.charge.dialog.CoinRechargeDialogFragment

fun showCoinRechargeDialog(from: String) {
    CoinRechargeDialogFragment.show(from)
}
