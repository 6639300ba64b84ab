/*
 * Opens the hang-up list screen for the family whose id comes from the controller activity's
 * intent.
 */
package com.obvovik.lanling.feature.family.controller

import android.content.Context
import android.content.Intent
import android.view.View
import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity

class HangupListClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // A missing family_id extra means no screen is started.
    controller.activity.intent.getStringExtra("family_id")?.let { familyId ->
      val context: Context = controller.activity
      val intent = Intent(context, FamilyLantaRenHangupListActivity::class.java)
      intent.putExtra("family_id", familyId)
      context.startActivity(intent)
    }
  }
}
