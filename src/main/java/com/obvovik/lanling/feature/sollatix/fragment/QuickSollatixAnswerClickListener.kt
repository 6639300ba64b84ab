/*
 * Click handler built on a QuickSollatixAnswerDialog whose invoke ignores the clicked view and
 * takes no action.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.QuickSollatixAnswerDialog

class QuickSollatixAnswerClickListener(private val dialog:QuickSollatixAnswerDialog):(View)->Unit {
    override fun invoke(it: View) {
        // No action on click.
    }
}
