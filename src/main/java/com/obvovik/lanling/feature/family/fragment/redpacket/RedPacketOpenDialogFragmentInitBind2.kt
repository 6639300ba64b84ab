/*
 * Dismisses the given RedPacketOpenDialogFragment when invoked; the view argument is not used at
 * all.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketOpenDialogFragment

class RedPacketOpenDialogFragmentInitBind2(private val fragment: RedPacketOpenDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
