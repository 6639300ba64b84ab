/*
 * Opens the coin charge bottom sheet, tagged with the caller's source string, when the app is
 * visible and the object CommonHelper returns for its key is a FragmentActivity; otherwise it does
 * nothing.
 */
package com.obvovik.lanling.net

import androidx.fragment.app.FragmentActivity
import app.coin.charge.CoinChargeBottomSheetDialog
import app.context.CommonHelper
import visibility.ActivityVisibilityTracker

fun showCoinChargeDialog(from: String) {
    if (!ActivityVisibilityTracker.instance.isVisible()) {
        return
    }
    (CommonHelper.createFromKey("App.getInstance()") as? FragmentActivity)?.run {
        CoinChargeBottomSheetDialog.show(supportFragmentManager, from)
    }
}
