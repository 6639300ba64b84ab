/*
 * Maps an action key chosen in a family user-options menu to the UserAction that performs it. Each
 * action is filled with this factory's request tag, context and target user, plus the family, chat
 * or chat room id it needs. Keys it does not recognise go to AbstractActionFactory, so this class
 * only adds or overrides family-specific keys.
 */
package app.family.action

import android.content.Context
import app.family.dialog3.AtUserAction
import app.family.dialog3.BanUserTimeDialog
import app.family.dialog3.ChatRoomBanUserTimeDialog
import app.family.dialog3.DownSeatDialog
import app.family.dialog3.InviteSetSeatDialog
import app.family.dialog3.KickOutFamilyDialog
import app.family.dialog3.KickOutSeatAction
import app.family.dialog3.SendGiftAction
import app.family.dialog3.VoiceToggleAction
import app.user.profile.action.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.user.options.AbstractActionFactory

class FamilyActionFactory(
    requestTag: Any,
    from: String,
    context: Context,
    user: User,
    val familyId: String,
    val chatId: String,
    val chatRoomId: String
) : AbstractActionFactory(requestTag, from, context, user) {
    /**
     * Each matching branch builds a new action object per call, and null can only come from the
     * base factory. Example: "enable" and "disable" both yield VoiceToggleAction for user.uid and
     * differ only in the OperateVoiceTypeEnum value.
     */
    override fun createAction(action: String): UserAction? {
        // banSpeak is scoped by chatId while chatRoomBanSpeak uses chatRoomId; downSeat is the one
        // key that takes no uid.
        return when (action) {
            "banSpeak" -> BanUserTimeDialog(requestTag, context, chatId, user.uid)
            "inviteSeat" -> InviteSetSeatDialog(requestTag, context, familyId, user.uid)
            "atUser" -> AtUserAction(context, user, chatId)
            "sendGift" -> SendGiftAction(context, user, chatId)
            "kickOutFamily" -> KickOutFamilyDialog(
                requestTag,
                context,
                familyId,
                chatId,
                user.uid
            )
            "enable" -> VoiceToggleAction(
                requestTag,
                context,
                familyId,
                user.uid,
                OperateVoiceTypeEnum.ENABLE
            )
            "disable" -> VoiceToggleAction(
                requestTag,
                context,
                familyId,
                user.uid,
                OperateVoiceTypeEnum.DISABLE
            )
            "chatRoomBanSpeak" -> ChatRoomBanUserTimeDialog(
                requestTag,
                context,
                chatRoomId,
                user.uid
            )
            "kickOutSeat" -> KickOutSeatAction(
                requestTag,
                context,
                familyId,
                user.uid
            )
            "downSeat" -> DownSeatDialog(context, familyId)
            else -> super.createAction(action)
        }
    }
}
