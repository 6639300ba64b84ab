/*
 * Invites a user onto a seat in a family room. Execute shows a confirmation dialog on the top
 * activity. Confirming enqueues a JSON request to the invite-seat URL with familyId and userId as
 * query values. The request is typed with requestTag and InviteSetSeatEvent, and nothing in this
 * class reads a response.
 */
package app.family.dialog3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import app.context.CommonHelper
import app.font.ApiUrls
import app.user.profile.action.UserAction
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.InviteSetSeatEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

/**
 * 邀请上麦弹窗
 */
class InviteSetSeatDialog(
    val requestTag: Any,
    context: Context,
    val familyId: String,
    val userId: String
) : UserAction(context) {

    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat)

    /**
     * The top activity must be a FragmentActivity because the dialog needs its
     * supportFragmentManager; otherwise the safe cast yields null and nothing is shown.
     */
    override fun execute() {
        (CommonHelper.getTopActivity("App.getInstance()") as? FragmentActivity)?.also { activity ->
            var title =
                context.getString(R.string.family_room_user_bottom_dialog_more_action_invite_set_seat_dialog_title)
            var cancel = ViewUtils.getString(R.string.action_cancel)
            LanLingNormalDialog.show(
                activity.supportFragmentManager, "",
                title, cancel, ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onPrimaryClick() {
                        // The URL and both query values are set inside apply, before enqueue sends
                        // the request.
                        JsonEventRequest(requestTag, InviteSetSeatEvent::class.java)
                            .apply {
                                requestData.setRequestUrl(ApiUrls.INVITE_SET_SEAT_URL)
                                requestData.addQueryData("familyId", familyId)
                                requestData.addQueryData("userId", userId)
                            }.enqueue()
                    }
                }
            )
        }
    }
}
