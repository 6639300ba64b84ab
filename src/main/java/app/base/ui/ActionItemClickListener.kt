package app.base.ui

import android.content.DialogInterface
import app.track.ClickTracker
import app.user.profile.action.UserAction

class ActionItemClickListener(private val items: List<UserAction>) :
    DialogInterface.OnClickListener {
    /**
     * position indexes the same list the titles were built from, so item and title stay aligned.
     */
    override fun onClick(dialog: DialogInterface?, position: Int) {
        // Tracked before executing so the click is recorded even if the action throws.
        ClickTracker.onDialogItemClick(dialog, position)
        items[position].execute()
    }
}
