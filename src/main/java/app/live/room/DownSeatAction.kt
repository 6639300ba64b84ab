/*
 * Shows a confirmation dialog over the currently attached activity and, only after the user
 * confirms, sends a request asking the server to move the current user off the seat into
 * listening. If no activity is attached, nothing is shown or sent.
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
import com.obvovik.lanling.event.live.LiveUserLiveAttach
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.bellenor.coudui.R

// 下麦旁听操作
class DownSeatAction(
    private val requestTag: Any,
    context: Context,
    private val roomId: String
) : UserAction(context) {
    /**
     * The menu label comes from a string resource, unlike the message text, which is fixed in the
     * code.
     */
    override fun getTitle(): CharSequence = context.getString(R.string.family_room_user_bottom_dialog_action_down_seat)

    override fun execute() {
        // A null attached activity ends the call silently, with no dialog and no request.
        App.getInstance().getAttachedActivity()?.let {
            // The title is empty; the arguments after the message are the cancel and confirm
            // button labels.
            LanLingNormalDialog.show(
                it.supportFragmentManager,
                "",
                "确认下麦旁听？",
                AppContext.getString(R.string.action_cancel),
                AppContext.getString(R.string.action_confirm),
                object : LanLingNormalDialog.SimpleActionListener() {
                    // Only the confirm button triggers the request; cancelling just closes the
                    // dialog.
                    override fun onPrimaryClick() {
                        // The response is parsed as LiveUserLiveAttach, and the request carries
                        // requestTag.
                        val request = JsonEventRequest(requestTag, LiveUserLiveAttach::class.java)
                        val requestData = request.requestData
                        requestData.setRequestUrl(ApiUrls.LIVE_USER_ATTACH)
                        // Only the room id is sent; no user id is added here.
                        requestData.addQueryData("liveId", roomId)
                        request.enqueue()
                    }
                }
            )
        }
    }
}
