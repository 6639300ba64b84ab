package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import android.view.View
import family.speaker.SpeakerBottomDialogFragment
import kotlin.jvm.internal.Lambda

/**
 * Opens the speaker sheet for the family id passed in the activity intent.
 */
class FamilyViewControllerInitBind31(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    // Without a "family_id" extra no sheet is shown.
    `this$0`.activity.intent.getStringExtra("family_id")?.let { familyId ->
      val fragmentManager = `this$0`.activity.supportFragmentManager
      val args = Bundle().apply {
        putString("family_id", familyId)
      }
      SpeakerBottomDialogFragment().apply {
        arguments = args
      }.show(fragmentManager, SpeakerBottomDialogFragment.TAG)
    }
  }
}
