/*
 * Click handler that ignores which view was clicked and calls notifyDismiss on the board dialog it
 * was built with.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.view.View
import app.family.board.FamilyBoardDialogFragment

class FamilyBoardDialogDismissListener(private val dialog: FamilyBoardDialogFragment) :
    Function1<View, Unit> {

    override fun invoke(it: View) {
        dialog.notifyDismiss()
    }
}
