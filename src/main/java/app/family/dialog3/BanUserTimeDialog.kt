/*
 * A user action whose execute shows a plain list of six ban durations. The tapped row goes to
 * BanUserClickListener, which reads requestTag, chatId and uid back from this object to issue the
 * ban request.
 */
package app.family.dialog3

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.permission.dialog.CollectionUtils
import app.user.profile.action.UserAction
import com.bellenor.coudui.R

class BanUserTimeDialog(
    val requestTag: Any,
    context: Context,
    val chatId: String,
    val uid: String
) : UserAction(context) {
    override fun getTitle(): CharSequence {
        return context.getString(R.string.family_action_ban)
    }

    override fun execute() {
        // The label order fixes the index-to-key mapping in BanUserClickListener, so adding or
        // reordering labels here needs the same change there.
        val list = CollectionUtils.listOf<CharSequence>(
                ViewUtils.getString(R.string.family_ban_user_time_10_minute),
                ViewUtils.getString(R.string.family_ban_user_time_1_hour),
                ViewUtils.getString(R.string.family_ban_user_time_12_hour),
                ViewUtils.getString(R.string.family_ban_user_time_1_day),
                ViewUtils.getString(R.string.family_ban_user_time_7_day),
                ViewUtils.getString(R.string.family_ban_user_time_forever))
        val builder = AlertDialog.Builder(context)
        // This dialog is passed in so the listener can read its fields after the tap.
        builder.setItems(list.toTypedArray(), BanUserClickListener(this))
        builder.show()
    }

}
