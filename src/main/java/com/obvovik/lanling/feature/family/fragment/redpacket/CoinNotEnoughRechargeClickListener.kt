/*
 * Dismisses the not-enough-coins dialog and then, if it still has an activity, opens
 * CoinChargeBottomSheetDialog on that activity's fragment manager with tag "family_red_packet";
 * with no activity only the dismissal happens.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import app.coin.charge.CoinChargeBottomSheetDialog
import family.redpacket.dialog.RedPacketCoinNotEnoughDialog

class CoinNotEnoughRechargeClickListener(private val fragment: RedPacketCoinNotEnoughDialog) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()

        fragment.activity?.let {
            CoinChargeBottomSheetDialog.show(
                it.supportFragmentManager,
                "family_red_packet"
            )
        }
    }

}
