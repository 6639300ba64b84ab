/*
 * Closes the price choice dialog when invoked with the tapped view, usable wherever a (View) ->
 * Unit callback is expected.
 */
package com.obvovik.lanling.feature.charge.fragment

import android.view.View
import app.charge.dialog.ChargePriceChoiceDialog

class ChargePriceCloseClickListener(
    private val dialog: ChargePriceChoiceDialog,
): Function1<View, Unit> {

    override fun invoke(it: View) {
        //关闭面板
        dialog.dismiss()
    }
}
