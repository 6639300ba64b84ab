/*
 * Menu action that posts a GiftActionClickEvent carrying the user, which may be null, and the chat
 * id. It makes no network call itself.
 */
package app.family.dialog3

import android.content.Context
import app.user.profile.action.UserAction
import com.obvovik.base.model.User
import com.obvovik.lanling.event.family.action.GiftActionClickEvent
import com.bellenor.coudui.R

class SendGiftAction(
	context: Context,
	private val user: User?,
	private val chatId: String
) : UserAction(context) {

	public override fun getTitle(): CharSequence {
			val text = context.getString(R.string.family_room_user_bottom_dialog_action_send_gift)
			return text
		}

	public override fun execute() {
		GiftActionClickEvent(user, chatId).post()
	}


}
