/*
 * Click handler that finishes the controller's activity when the view it is attached to is tapped.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View

/**
 * 点击finish activity
 * */
class FinishActivityClickListener(private val controller: FamilyViewController) :
  (View) -> Unit {
  override fun invoke(p1: View) {
    controller.activity.finish()
  }
}
