package com.obvovik.lanling.feature.charge.fragment

import android.view.View
import app.charge.dialog.ChargePriceChoiceBottomSheetDialog

class ChargePriceChoiceBottomSheetDialogInitBind1(
    private val dialog: ChargePriceChoiceBottomSheetDialog,
): Function1<View, Unit> {

    /**
     * The clicked view is ignored. Any click on the bound view only closes the dialog.
     */
    override fun invoke(it: View) {
        //关闭面板
        dialog.dismiss()
    }
}
