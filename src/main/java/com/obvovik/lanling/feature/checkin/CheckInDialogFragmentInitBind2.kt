package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInDialogFragment
import kotlin.jvm.internal.Lambda

/**
 * Same handler as the first binding, bound to a second view.
 */
class CheckInDialogFragmentInitBind2(private val dialog: CheckInDialogFragment) : Lambda<Unit>(1), (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
