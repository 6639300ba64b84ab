package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment
import kotlin.jvm.internal.Lambda

/**
 * Any click on the bound view closes the check-in dialog.
 */
class CheckInDialogFragmentInitBind1(private val dialog: CheckInDialogFragment) : Lambda<Unit>(1), (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
