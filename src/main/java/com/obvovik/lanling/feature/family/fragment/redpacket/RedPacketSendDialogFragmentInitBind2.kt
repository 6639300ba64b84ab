/*
 * Dismisses the given RedPacketSendDialogFragment when invoked; the view argument is not used at
 * all.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketSendDialogFragment

class RedPacketSendDialogFragmentInitBind2(
    private val fragment: RedPacketSendDialogFragment
) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
