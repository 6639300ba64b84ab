package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment
import kotlin.jvm.internal.Lambda

/**
 * Closes the success dialog on click.
 */
class CheckInSuccessDialogFragmentInitBind1(private val dialog: CheckInSuccessDialogFragment) :
  Lambda<Unit>(1), (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
