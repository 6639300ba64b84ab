/*
 * The chat-room version of the ban-duration picker. Execute lists six durations, and
 * BanTimeClickListener turns the tapped row into a report call using mContext, chatRoomId and uid
 * from this object.
 */
package app.family.dialog3

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.permission.dialog.CollectionUtils
import app.user.profile.action.UserAction
import com.bellenor.coudui.R

class ChatRoomBanUserTimeDialog(
    val requestTag: Any,
    val mContext: Context,
    val chatRoomId: String,
    val uid: String
) : UserAction(mContext) {
    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_action_ban)
    }

    override fun execute() {
        // Six labels in a fixed order; BanTimeClickListener maps index 0 to 5 onto duration keys,
        // so both lists must change together.
        val list = CollectionUtils.listOf<CharSequence>(
                ViewUtils.getString(R.string.family_ban_user_time_10_minute),
                ViewUtils.getString(R.string.family_ban_user_time_1_hour),
                ViewUtils.getString(R.string.family_ban_user_time_12_hour),
                ViewUtils.getString(R.string.family_ban_user_time_1_day),
                ViewUtils.getString(R.string.family_ban_user_time_7_day),
                ViewUtils.getString(R.string.family_ban_user_time_forever))
        val builder = AlertDialog.Builder(context)
        // The listener reads this object's fields when a row is tapped.
        builder.setItems(list.toTypedArray(), BanTimeClickListener(this))
        builder.show()
    }

}
