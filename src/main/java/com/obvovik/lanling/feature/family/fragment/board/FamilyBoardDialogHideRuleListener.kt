/*
 * Click handler that hides the dialog's rule title and rule content by setting both to GONE, so
 * they take no layout space.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.family.board.FamilyBoardDialogFragment
import com.obvovik.lanling.R

/**
 * 隐藏榜单规则
 */
class FamilyBoardDialogHideRuleListener(private val dialog: FamilyBoardDialogFragment) :
    Function1<View, Unit> {

    override fun invoke(it: View) {
        // Both lookups go through requireView, so this must run only while the dialog's view
        // exists.
        dialog.requireView().findViewById<FrameLayout>(R.id.family_board_rule_title_layout)
            .visibility = View.GONE
        dialog.requireView().findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout)
            .visibility = View.GONE

    }
}
