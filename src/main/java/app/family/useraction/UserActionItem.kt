/*
 * A list item for one button in a family-room user's action sheet. Init maps the action key to a
 * label and an icon, and unknown keys get a blank label and icon 0.
 */
package app.family.useraction

import app.util.ViewUtils
import com.bellenor.coudui.R
import app.base.StringUtil
import base.ui.list.ViewItem

class UserActionItem(
    val requestTag: Any,
    var action: String,
    val enabled: Boolean
) : ViewItem {
    /**
     * Set in every branch of init, which lets them be non-null without initialisers.
     */
    var text: String
    var iconRes: Int

    override fun getViewType(): Int {
        return 0
    }

    init {
        when (action) {
            ACTION_FOLLOW -> {
                text = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_follow)
                iconRes = R.drawable.family_room_user_action_follow_icon
            }
            ACTION_CHAT -> {
                text = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_chat)
                iconRes = R.drawable.family_room_user_action_chat_icon
            }
            ACTION_SEND_GIFT -> {
                text = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_send_gift)
                iconRes = R.drawable.family_room_user_action_send_gift_icon
            }
            ACTION_DOWN_SEAT -> {
                text = ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_down_seat)
                iconRes = R.drawable.family_room_user_action_down_seat_icon
            }
            ACTION_AT_USER -> {
                // For the mention action, enabled picks between two labels while the icon stays
                // the same.
                text = if (enabled) ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_at_man) else ViewUtils.getString(R.string.family_room_user_bottom_dialog_action_at)
                iconRes = R.drawable.ic_user_bottom_at
            }
            else -> {
                // Android never issues 0 as a resource id, so 0 here means there is no icon.
                text = StringUtil.blank()
                iconRes = 0
            }
        }
    }

    /**
     * The action keys that init recognises; any other string falls to the blank case.
     */
    companion object {
        const val ACTION_FOLLOW = "follow"
        const val ACTION_CHAT = "chat"
        const val ACTION_SEND_GIFT = "sendGift"

        //下麦
        const val ACTION_DOWN_SEAT = "downSeat"
        const val ACTION_AT_USER = "atUser"
    }
}
