/*
 * Dismisses the given RedPacketDialogFragment when clicked; the clicked view is not read.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketDialogFragment

class RedPacketCloseClickListener(private val fragment: RedPacketDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
