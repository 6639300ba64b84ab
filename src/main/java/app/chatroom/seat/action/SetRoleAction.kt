/*
 * Menu action that grants or revokes room administrator status. Only the exact action
 * "setAdministrator" grants; any other value revokes. That choice sets the title, the dialog text
 * and the role that is sent. Running it shows a confirmation dialog on the top activity, and only
 * the primary button sends the request.
 */
package app.chatroom.seat.action

import android.content.Context
import app.user.profile.action.UserAction
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R
import app.util.ViewUtils

internal class SetRoleAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String,
    private val action: String
): UserAction(context) {
    override fun getTitle(): CharSequence =
        context.getString(if (action == "setAdministrator") R.string.room_user_bottom_dialog_more_action_setup_role_set_administrator else R.string.room_user_bottom_dialog_more_action_setup_role_cancel_administrator)

    override fun execute() {
        // With no top activity, no dialog appears and nothing is sent.
        App.getInstance().topActivity?.let {
            LanLingNormalDialog.show(
                    it.supportFragmentManager, "",
                    context.getString(if (action == "setAdministrator") R.string.room_user_bottom_dialog_more_action_set_administrator_dialog_title else R.string.room_user_bottom_dialog_more_action_cancel_administrator_dialog_title),
                    ViewUtils.getString(R.string.action_cancel),
                    ViewUtils.getString(R.string.action_confirm),
                    object : LanLingNormalDialog.ButtonListener {
                        // Only this button is handled, so the other one just closes the dialog
                        // without a request.
                        override fun onPrimaryClick() {
                            // "member" is sent for any action other than "setAdministrator".
                            val role = if (action == "setAdministrator") "administrator" else "member"
                            RoomData.setupRole(requestTag, roomId, userId, role)
                        }
                    })
        }
    }
}
