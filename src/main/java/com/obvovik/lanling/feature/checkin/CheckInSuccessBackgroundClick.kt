/*
 * Tapping the success dialog's background asks that dialog to dismiss itself through
 * notifyDismiss.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

class CheckInSuccessBackgroundClick(private val dialog: CheckInSuccessDialogFragment) :
  (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
