/*
 * Maps the action keys of a live room user menu to UserAction objects, each built from the target
 * user's uid and the room id. Keys it does not handle go to BaseActionFactory.
 */
package app.live.room

import android.content.Context
import app.family.dialog3.AtUserAction
import app.room.gift.BaseActionFactory
import app.user.profile.action.UserAction
import com.obvovik.base.model.User

/**
 * imRoomId and type are used only by KickMemberDialog; the other fields come from the base class.
 */
class LiveActionFactory(
    requestTag: Any, from: String, context: Context, user: User, roomId: String,
    private val imRoomId: String,
    private val type: String
) : BaseActionFactory(requestTag, from, context, user, roomId) {

    override fun createAction(action: String): UserAction? {
        // Paired keys share one class and pass the key through, so the action tells enable from
        // disable and kick from invite. Unmatched keys fall back to super, which may return null.
        return when (action) {
            "kickOutLiveRoom" -> KickMemberDialog(
                requestTag,
                context,
                roomId,
                imRoomId,
                user.uid,
                type
            )
            "disable", "enable" -> VoiceBanAction(
                requestTag,
                context,
                roomId,
                user.uid,
                action
            )
            "kickOutSeat", "inviteSeat" -> KickSeatAction(
                requestTag,
                context,
                roomId,
                user.uid,
                action
            )
            "downSeat" -> DownSeatAction(requestTag, context, roomId)
            "atUser" -> AtUserAction(context, user, roomId)
            else -> super.createAction(action)
        }
    }
}
