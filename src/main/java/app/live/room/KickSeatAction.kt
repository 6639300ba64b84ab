/*
 * Builds the menu action that moves another user off a seat or onto one. It asks for confirmation
 * in a dialog and then sends the room, user and action to the seat operation endpoint.
 */
package app.live.room

import com.obvovik.base.app.App
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.support.common.util.AppContext
import app.context.CommonHelper
import app.font.ApiUrls
import app.user.profile.action.UserAction
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.LiveOperateUserVoiceBan
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

/**
 * `action` decides both the wording and the request. Only "kickOutSeat" counts as moving the user
 * down; any other value, such as "inviteSeat" from LiveActionFactory, gets the move-up wording.
 */
class KickSeatAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String,
    private val userId: String,
    private val action: String,
) : UserAction(context) {
    // 将要执行的动作
    override fun getTitle(): CharSequence = if ("kickOutSeat" == action) "抱下麦" else "抱上麦"

    override fun execute() {
        // With no attached activity, neither the dialog nor the request happens.
        App.getInstance().getAttachedActivity()?.let {
            // The message is picked by the same test as getTitle, so the label and the prompt
            // always agree.
            LanLingNormalDialog.show(
                it.supportFragmentManager,
                "",
                if ("kickOutSeat" == action) "确定将ta抱下麦？" else "确定将ta抱上麦？",
                AppContext.getString(R.string.action_cancel),
                AppContext.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    // The request is sent only on confirm.
                    override fun onPrimaryClick() {
                        // The response type is the same one VoiceBanAction uses for its own
                        // endpoint.
                        val request = JsonEventRequest(requestTag, LiveOperateUserVoiceBan::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.LIVE_SEAT_OPERATE)
                        requestData.addQueryData("liveId", roomId)
                        requestData.addQueryData("userId", userId)
                        // The action string is sent exactly as received, so the server sees
                        // "kickOutSeat" or "inviteSeat" just as LiveActionFactory passed it.
                        requestData.addQueryData("action", action)
                        request.enqueue()
                    }
                }
            )
        }
    }
}
