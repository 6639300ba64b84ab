/*
 * Shares its title and dialog text with InviteSetSeatAction but sends a different request.
 * Confirming builds a JSON event request typed to InviteSetSeatAuctionEvent, targets
 * ApiUrls.inviteSetSeatAuctionUrl, adds roomId and userId as query parameters and enqueues it. The
 * tag, room and user come from the constructor. If no top activity is found, the dialog is skipped
 * and nothing is sent.
 */
package app.chatroom.seat.action

import android.content.Context
import app.context.CommonHelper
import app.font.ApiUrls
import app.user.profile.action.UserAction
import app.util.ViewUtils
import com.obvovik.lanling.event.room.action.InviteSetSeatAuctionEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

class InviteUpSeatAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String) : UserAction(context) {

    override fun getTitle(): CharSequence =
        context.getString(R.string.family_room_user_bottom_dialog_action_invite_up_seat)

    override fun execute() {
        // 只有拿到当前页面时才弹出确认框
        CommonHelper.getTopActivity("App.getInstance()")?.let {
            LanLingNormalDialog.show(
                it.supportFragmentManager,
                "",
                context.getString(R.string.family_room_user_bottom_dialog_more_action_invite_set_seat_dialog_title),
                ViewUtils.getString(R.string.action_cancel),
                ViewUtils.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener(){
                    // Only the primary button triggers the request, so cancelling sends nothing.
                    override fun onPrimaryClick() {
                        /**
                         * 拿到房间号和用户id, 邀请对方上麦
                         */
                        val requestTag = requestTag
                        val roomId = roomId
                        val userId = userId
                        // The event class here is the auction variant, and it pairs with the
                        // auction URL set below.
                        val eventRequest = CommonHelper.newJsonEventRequestWithPairs(requestTag,
                            "requestTag", roomId,
                            "roomId", userId,
                            "userId", requestTag,
                            InviteSetSeatAuctionEvent::class.java,
                        )
                        // The URL and both query parameters are configured on this requestData
                        // before enqueue sends it.
                        val requestData = eventRequest.requestData
                        requestData.setRequestUrl(ApiUrls.inviteSetSeatAuctionUrl)
                        requestData.addQueryData("roomId", roomId)
                        requestData.addQueryData("userId", userId)
                        eventRequest.enqueue()
                    }
                }
            )
        }
    }
}
