/*
 * Builds a list of user actions from the ids stored in the clicked view's tag and shows them in an
 * ActionDialog. Closing that ActionDialog also dismisses the FamilyRoomUserDialog.
 */
package com.obvovik.lanling.feature.family.fragment.room

import android.content.DialogInterface
import android.view.View
import app.family.room.dialog.FamilyRoomUserDialog
import app.base.ui.ActionDialog
import app.user.profile.action.UserAction
import app.util.getViewTag
import java.util.ArrayList

class FamilyRoomUserBottomDialogActionsClick(
        private val dialog: FamilyRoomUserDialog
) : (View) -> Unit {
    override fun invoke(p1: View) {
        @Suppress("UNCHECKED_CAST")
        val actionIds = p1.getViewTag() as? List<String>
        if (actionIds != null) {
            val actionArray = ArrayList<UserAction>()
            val actionFactory = FamilyRoomUserDialog.createPresenter(dialog)
            // If no presenter can be created, no ActionDialog appears. Ids the presenter doesn't
            // recognise are dropped, and the rest keep their order, so ["a","x","b"] with only "x"
            // unknown gives two actions.
            if (actionFactory != null) {
                for (actionId in actionIds) {
                    actionFactory.createAction(actionId)?.let {
                        actionArray.add(it)
                    }
                }
                // Shown even when no id produced an action.
                ActionDialog.show(actionArray, DialogInterface.OnDismissListener {
                    dialog.dismissDialog()
                })
            }
        }
    }
}
