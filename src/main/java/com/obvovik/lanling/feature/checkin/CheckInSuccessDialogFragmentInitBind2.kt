package com.obvovik.lanling.feature.checkin

import android.view.View
import checkin.dialog.CheckInSuccessDialogFragment
import kotlin.jvm.internal.Lambda

/**
 * Same handler as the first binding, bound to a second view.
 */
class CheckInSuccessDialogFragmentInitBind2(private val dialog: CheckInSuccessDialogFragment) :
  Lambda<Unit>(1), (View) -> Unit {
  override fun invoke(v: View) {
    dialog.notifyDismiss()
  }
}
