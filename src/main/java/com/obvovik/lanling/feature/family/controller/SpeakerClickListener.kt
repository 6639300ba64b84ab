/*
 * Shows the speaker bottom dialog for the family id found in the controller activity's intent.
 */
package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import android.view.View
import family.speaker.SpeakerBottomDialogFragment

class SpeakerClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Without a family_id extra no dialog is shown.
    controller.activity.intent.getStringExtra("family_id")?.let { familyId ->
      val fragmentManager = controller.activity.supportFragmentManager
      val args = Bundle().apply {
        putString("family_id", familyId)
      }
      // The dialog reads the family id from its arguments bundle and is shown under its own TAG.
      SpeakerBottomDialogFragment().apply {
        arguments = args
      }.show(fragmentManager, SpeakerBottomDialogFragment.TAG)
    }
  }
}
