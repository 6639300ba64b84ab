/*
 * Maps action keys from a user options menu to seat, voice, moderation, gift and mention actions
 * for one room and one target user. Each action it builds gets the room id stored here, along with
 * the request tag, context or user inherited from AbstractActionFactory. Keys it does not handle
 * go to the parent factory, and subclasses can override createAction to add more.
 */
package app.room.gift

import android.content.Context
import app.chatroom.seat.action.DownSeatAction
import app.chatroom.seat.action.InviteSetSeatAction
import app.chatroom.seat.action.InviteUpSeatAction
import app.chatroom.seat.action.KickOutRoomAction
import app.chatroom.seat.action.KickOutSeatAction
import app.chatroom.seat.action.KickOutSeatAuctionAction
import app.chatroom.seat.action.SendGiftAction
import app.chatroom.seat.action.SetRoleAction
import app.chatroom.seat.action.VoiceToggleAction
import app.family.dialog3.AtUserAction
import app.user.profile.action.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.options.AbstractActionFactory

open class BaseActionFactory(requestTag: Any, from: String, context: Context, user: User, roomId: String) : AbstractActionFactory(requestTag, from, context, user) {
   /**
    * Every action built below reads this same value, so all of them target the room the factory
    * was created for.
    */
   val roomId: String = roomId

   /**
    * Builds a new action on each call. For example, "disable" yields a VoiceToggleAction for the
    * target user's uid with the DISABLE type. "setAdministrator" and "cancelAdministrator" both
    * build a SetRoleAction and pass the key itself through as its last argument. Any other key
    * returns whatever the parent returns, which may be null.
    */
   override fun createAction(action: String): UserAction? {
      return when (action) {
         "inviteSeat" -> InviteSetSeatAction(this.requestTag, this.context, roomId, this.user.getUid())
         "downSeat" -> DownSeatAction(this.context, roomId)
         "enable" -> VoiceToggleAction(this.requestTag, this.context, roomId, this.user.getUid(), AbstractActionFactory.OperateVoiceTypeEnum.ENABLE)
         "disable" -> VoiceToggleAction(this.requestTag, this.context, roomId, this.user.getUid(), AbstractActionFactory.OperateVoiceTypeEnum.DISABLE)
         "kickOutSeat" -> KickOutSeatAction(this.requestTag, this.context, roomId, this.user.getUid())
         "kickOutRoom" -> KickOutRoomAction(this.requestTag, this.context, roomId, this.user.getUid())
         "sendGift" -> SendGiftAction(this.context, this.user, roomId)
         "atUser" -> AtUserAction(this.context, this.user, roomId)
         "kickOutAuction" -> KickOutSeatAuctionAction(this.requestTag, this.context, roomId, this.user.getUid())
         "inviteAuction" -> InviteUpSeatAction(this.requestTag, this.context, roomId, this.user.getUid())
         "setAdministrator", "cancelAdministrator" -> SetRoleAction(this.requestTag, this.context, roomId, this.user.getUid(), action)
         else -> super.createAction(action)
      }
   }
}
