/*
 * Dismisses the given RedPacketSendDialogFragment when invoked, without reading the view it
 * receives.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import family.redpacket.dialog.RedPacketSendDialogFragment

class RedPacketSendDialogFragmentInitBind1(private val fragment: RedPacketSendDialogFragment) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
