package com.obvovik.lanling.feature.coin.activity

import android.view.View
import app.coin.charge.dialog.CoinRechargeWithFirstChargeDialogFragment

class CoinRechargeWithFirstChargeDialogFragmentInitBind1(private val fragment: CoinRechargeWithFirstChargeDialogFragment) :
    (View) -> Unit {

    override fun invoke(p1: View) {
        // Selects the first pay option in the first-charge dialog; the string is passed through
        // unchanged.
        fragment.selectPayWay("ALI_PAY")
    }

}
