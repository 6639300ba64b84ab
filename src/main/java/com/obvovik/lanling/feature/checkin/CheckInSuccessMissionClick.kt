/*
 * Handles the mission tap on the success dialog by sending an event and dismissing the dialog.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import app.util.eventOf
import app.util.sendEvent
import checkin.dialog.CheckInSuccessDialogFragment

class CheckInSuccessMissionClick(private val dialog: CheckInSuccessDialogFragment) :
  (View) -> Unit {
  override fun invoke(v: View) {
    // While the fragment has no activity, the tap is ignored, with no event and no dismiss.
    if (dialog.activity != null) {
      sendEvent(eventOf("check_in_success_dialog_mission_click"))
      dialog.notifyDismiss()
    }
  }
}
