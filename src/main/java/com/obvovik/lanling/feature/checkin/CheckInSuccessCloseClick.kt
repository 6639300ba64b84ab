/*
 * Tapping the success dialog's close control likewise calls notifyDismiss on that dialog.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment

class CheckInSuccessCloseClick(private val dialog: CheckInSuccessDialogFragment) :
  (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
