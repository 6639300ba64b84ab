/*
 * Turns a clicked view's tag of labels into user actions made by the dialog's action panel
 * factory, then shows them in an action dialog that dismisses the user dialog when closed.
 */
package com.obvovik.lanling.feature.chatroom.fragment

import android.content.DialogInterface
import android.view.View
import app.base.ui.ActionDialog
import app.chatroom.userpanel.ChatroomUserBottomDialog
import app.user.profile.action.UserAction
import app.util.getViewTag

class MoreActionsClickListener(private val dialog: ChatroomUserBottomDialog) : (View) -> Unit {
  override fun invoke(it: View) {
    // With no label list on the view, the click does nothing.
    val labels: List<String> = it.getViewTag() as List<String>? ?: return
    val actions: MutableList<UserAction> = ArrayList()
    val factory = dialog.buildActionPanel() ?: return
    for (label in labels) {
      // Labels the factory cannot map come back null and are skipped, so the dialog may list fewer
      // actions than labels.
      val action = factory.createAction(label)
      if (action != null) {
        actions.add(action)
      }
    }

    ActionDialog.show(actions, DialogInterface.OnDismissListener {
      dialog.dismissDialog()
    })
  }
}
