/*
 * Tapping the check-in dialog's background asks that dialog to dismiss itself through
 * notifyDismiss.
 */
package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment

class CheckInDialogBackgroundClick(private val dialog: CheckInDialogFragment) : (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
