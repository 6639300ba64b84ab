/*
 * Shows the family board bottom dialog for the family id taken from the controller activity's
 * intent.
 */
package com.obvovik.lanling.feature.family.controller

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.ActivityTracker
import app.family.board.FamilyBoardDialogFragment

class FamilyBoardClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Without a family_id extra the click does nothing.
    controller.activity.intent.getStringExtra("family_id")?.let { familyId ->
      val activity = ActivityTracker.getInstance().getStartedActivity()
      // The dialog is hosted by whatever activity the tracker reports as started, not necessarily
      // the controller's; when that is not a FragmentActivity the click is dropped.
      val fa = activity as? FragmentActivity ?: return@let
      val builder = FamilyBoardDialogFragment()
      val bundle = Bundle()
      bundle.putString("family_id", familyId)
      builder.arguments = bundle
      builder.show(fa.supportFragmentManager, "FamilyBoardBottomDialog")
    }
  }
}
