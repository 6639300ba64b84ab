/*
 * Click handler for the first product slot: it reads the CoinDiscountItem stored as the clicked
 * view's tag and selects it at index 0.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeDialogFragment
import app.coin.model.CoinDiscountItem
import app.util.getViewTag

class CoinRechargeFirstProductClick(private val fragment: CoinRechargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(view: View) {
        // A null tag ends the click without selecting anything.
        val coinDiscountItem =
            view.getViewTag() as CoinDiscountItem? ?: return
        fragment.selectProduct(0, coinDiscountItem)
    }

}
