/*
 * Click handler that takes the item stored as the tag of the dialog's left panel and, if there is
 * one, passes it to the dialog's chooseUser.
 */
package com.obvovik.lanling.feature.label

import android.view.View
import android.widget.RelativeLayout
import app.sollatix.choice.UserSchoolgirlChoiceDialog
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import app.util.ViewUtils

class UserSchoolgirlChoiceLeftClick(
    private val dialog: UserSchoolgirlChoiceDialog
) : (View) -> Unit {

    override fun invoke(view: View) {
        (ViewUtils.getTag(dialog.requireView().findViewById<RelativeLayout>(R.id.rlLeft)) as QuickSollatixUserItem?)?.let {
            UserSchoolgirlChoiceDialog.chooseUser(dialog, it)
        }
    }
}
