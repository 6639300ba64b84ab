/*
 * Records each click with ClickTracker, then passes the family and chat ids from the dialog
 * arguments, the event user's uid and "family_gift" to openQuadeLio.
 */
package app.family.room.dialog

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.family.room.RoomUserPanelEvent
import com.obvovik.lanling.router.Router

class FamilyGiftClickListener(val fragment: FamilyRoomUserDialog, val event: RoomUserPanelEvent) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        // A missing family_id or chat_id ends the click after tracking, so nothing opens.
        val familyId = fragment.arguments?.getString("family_id") ?: return
        val chatId = fragment.arguments?.getString("chat_id") ?: return
        fragment.context?.let {
            Router.getInstance().openQuadeLio(it, event.user.uid, familyId, chatId, "family_gift")
        }
    }
}
