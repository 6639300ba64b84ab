package com.obvovik.lanling.feature.family.controller

import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Forwards the click to the controller's shared onClickAction.
 */
class FamilyViewControllerInitBind37(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    `this$0`.enterFamilyRoom()
  }
}
