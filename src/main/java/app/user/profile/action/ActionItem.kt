/*
 * Maps an action key to the title text and icon shown for one entry in a user action list. The
 * key, request tag and male flag are kept exactly as given. Only the title and icon are derived
 * from them.
 */
package app.user.profile.action

import app.util.ViewUtils
import com.bellenor.coudui.R
import app.base.StringUtil
import base.ui.list.ViewItem

class ActionItem(val requestTag: Any, val action: String, val male: Boolean) : ViewItem {

    val title: String
    val iconRes: Int

    /**
     * Every branch must assign both title and iconRes because both are vals. Any unknown key falls
     * to else, giving a blank title and icon resource 0.
     */
    init {
        when (action) {
            "follow" -> {
                title = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_follow)
                iconRes = R.drawable.family_room_user_action_follow_icon
            }
            "atUser" -> {
                // Only "atUser" depends on male: when male is true the at_man string is used,
                // otherwise the plain at string.
                title = if (male) {
                    ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_at_man)
                } else {
                    ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_at)
                }
                iconRes = R.drawable.ic_user_bottom_at
            }
            "chat" -> {
                title = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_chat)
                iconRes = R.drawable.family_room_user_action_chat_icon
            }
            "sendGift" -> {
                title = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_send_gift)
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            "downSeat" -> {
                title = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_down_seat)
                iconRes = R.drawable.family_room_user_action_down_seat_icon
            }
            "inviteAuction" -> {
                // The two auction actions use literal text instead of string resources, and both
                // reuse the send-gift icon.
                title = "抱嘉宾上麦"
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            "kickOutAuction" -> {
                title = "抱嘉宾下麦"
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            else -> {
                title = StringUtil.blank()
                iconRes = 0
            }
        }
    }

    override fun getViewType(): Int {
        return 0
    }
}
