/*
 * A click handler that opens the coin charge bottom sheet through the fragment's
 * parentFragmentManager, using the tag "vip_product".
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import app.coin.charge.CoinChargeBottomSheetDialog
import app.vip.fragment.VipProductFragment

class VipProductChargeClick(private val fragment: VipProductFragment) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        CoinChargeBottomSheetDialog.show(fragment.parentFragmentManager, "vip_product")
    }
}
