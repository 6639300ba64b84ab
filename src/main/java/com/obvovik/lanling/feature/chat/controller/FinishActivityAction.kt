/*
 * Click handler that finishes the controller's activity and ignores the clicked view.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal class FinishActivityAction(
        private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        controller.activity.finish()
    }

}
