/*
 * Shows a list dialog of user actions on the current top activity, titling each row from its
 * action and running the tapped one through ActionItemClickListener.
 */
package app.base.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.obvovik.base.app.App
import app.user.profile.action.UserAction

class ActionDialog {
    companion object {
        fun show(list: List<UserAction>, onDismiss: DialogInterface.OnDismissListener?): ActionDialog {
            return ActionDialog().also {
                // With no top activity, nothing is shown and an empty ActionDialog is still
                // returned.
                val content = App.getInstance().topActivity ?: return it
                val items = ArrayList(list)
                val title = Array<CharSequence>(items.size) { items[it].getTitle() }
                AlertDialog.Builder(content)
                    .setItems(title, ActionItemClickListener(items))
                    .setOnDismissListener(onDismiss)
                    .show()
            }
        }
    }
}
