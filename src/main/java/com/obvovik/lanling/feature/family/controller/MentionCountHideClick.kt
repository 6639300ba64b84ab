/*
 * Click callback that hides the mention count layout in the controller's activity.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.LinearLayout

import com.obvovik.lanling.R

/**
 * Click handler that hides the mention count layout.
 */
class MentionCountHideClick(
    private val controller: FamilyViewController
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        val layout = controller.activity.findViewById<LinearLayout>(R.id.mention_count_layout)
        // GONE rather than INVISIBLE, so the layout also gives up its space.
        layout.visibility = View.GONE
    }
}
