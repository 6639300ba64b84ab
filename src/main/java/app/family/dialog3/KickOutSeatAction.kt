/*
 * Menu action that asks for confirmation before removing a user from a seat in a family room.
 * execute obtains a FragmentActivity and shows a dialog with a title, cancel text and confirm
 * text. Only the primary button builds a request with KickOutSeatEvent as its event class and
 * requestTag as its tag. That request targets the kick-out endpoint with familyId and userId as
 * query data and is then enqueued.
 */
package app.family.dialog3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.context.CommonHelper
import app.font.ApiUrls
import app.user.profile.action.UserAction
import app.util.ViewUtils
import com.obvovik.lanling.event.family.room.KickOutSeatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

class KickOutSeatAction(
	private val requestTag: Any,
	context: Context,
	private val familyId: String,
	private val userId: String
) : UserAction(context) {
	public override fun getTitle(): CharSequence {
			val text = context.getString(R.string.family_room_user_bottom_dialog_action_kick_out_seat)
			return text
		}

	public override fun execute() {
		val activity = CommonHelper.createFromKey("App.getInstance()") as? FragmentActivity
		// Without a FragmentActivity, no dialog is shown and no request is sent.
		if (activity != null) {
			val supportFragmentManager = activity.supportFragmentManager
			val string = context.getString(R.string.family_room_user_bottom_dialog_more_action_kick_out_seat_dialog_title)
			val cancelText = CommonHelper.resolveStringRes(string, "context.getString(R.stri…ck_out_seat_dialog_title)", R.string.action_cancel, "AppContext.getString(R.string.action_cancel)")
			val confirmText = ViewUtils.getString(R.string.action_confirm)
			val listener = object: LanLingNormalDialog.ButtonListener {
				public override fun onPrimaryClick() {
					// The request is created only on confirm, so dismissing the dialog sends
					// nothing.
					val request = CommonHelper.newJsonEventRequestWithPairs(requestTag, "requestTag", familyId, "familyId", userId, "userId", requestTag, KickOutSeatEvent::class.java)
					val requestData = request.requestData
					requestData.requestUrl = ApiUrls.KICK_OUT_SEAT
					requestData.addQueryData("familyId", familyId)
					requestData.addQueryData("userId", userId)
					request.enqueue()
				}
			}
			LanLingNormalDialog.show(supportFragmentManager, "", string, cancelText, confirmText, listener)
		}
	}


}
