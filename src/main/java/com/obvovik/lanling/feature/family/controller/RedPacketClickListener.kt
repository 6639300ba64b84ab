/*
 * Opens the red packet send dialog for the family named by the activity's family_id extra, with
 * source family. Without that extra, the tap does nothing.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import family.redpacket.dialog.RedPacketSendDialogFragment

class RedPacketClickListener(private val controller: FamilyViewController) :
  (View) -> Unit {
  override fun invoke(p1: View) {
    val familyId = controller.activity.intent.getStringExtra("family_id")
    familyId?.let {
      RedPacketSendDialogFragment.show(
        controller.activity.supportFragmentManager,
        familyId,
        "family"
      )
    }
  }
}
