/*
 * Dismisses the detail dialog on click; the type is NewRedPacketDetailDialog, imported under the
 * alias RedPacketDetailDialog.
 */
package com.obvovik.lanling.feature.family.fragment.redpacket

import android.view.View
import app.feature.redpacket.NewRedPacketDetailDialog as RedPacketDetailDialog

class RedPacketDetailCloseClickListener(private val fragment: RedPacketDetailDialog) :
    kotlin.jvm.functions.Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.dismiss()
    }

}
