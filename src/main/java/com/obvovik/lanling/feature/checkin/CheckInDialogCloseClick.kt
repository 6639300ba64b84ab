/*
 * Tapping the check-in dialog's close control asks the dialog to dismiss itself.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

class CheckInDialogCloseClick(private val dialog: CheckInDialogFragment) : (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
