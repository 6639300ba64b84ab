/*
 * Dismisses the given RedPacketCoinNotEnoughDialog when clicked; the clicked view is not read.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketCoinNotEnoughDialog

class CoinNotEnoughCancelClickListener(private val fragment: RedPacketCoinNotEnoughDialog) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
