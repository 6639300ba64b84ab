package com.obvovik.lanling.feature.family.controller

import android.view.View

/**
 * Forwards the click to the controller's enterFamilyRoom.
 */
class FamilyViewControllerInitBind35(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    controller.enterFamilyRoom()
  }
}
