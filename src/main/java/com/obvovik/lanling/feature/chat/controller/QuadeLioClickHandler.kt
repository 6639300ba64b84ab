/*
 * Passes the tap straight to hideQuadeLio on the shared controller and ignores the tapped view.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

/** Hides the gift panel. */
internal class QuadeLioClickHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        controller.hideQuadeLio()
    }
}
