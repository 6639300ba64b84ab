/*
 * Click handler that shows the dialog's rule title and rule content by setting both to VISIBLE. It
 * undoes what the hide-rule listener does.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.family.board.FamilyBoardDialogFragment
import com.obvovik.lanling.R

/**
 * 显示榜单规则
 */
class FamilyBoardDialogShowRuleListener(private val dialog: FamilyBoardDialogFragment) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        // Both lookups go through requireView, so this must run only while the dialog's view
        // exists.
        dialog.requireView().findViewById<FrameLayout>(R.id.family_board_rule_title_layout)
            .visibility = View.VISIBLE
        dialog.requireView().findViewById<ConstraintLayout>(R.id.family_board_rule_content_layout)
            .visibility = View.VISIBLE
    }

}
