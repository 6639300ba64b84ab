/*
 * Handles a click on a podium avatar. It records the click, reads a User and a second value from
 * the clicked view's tags, and sends a status request for that user. The request's handler is
 * given a runnable that opens the user's profile. A single shared object serves all six avatars,
 * so every piece of per-click data comes from the clicked view's tags rather than from fields.
 */
package feature.loveboard.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler as GetUserLantaRenStatusHandler
import com.obvovik.lanling.router.Router

object AvatarClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)
        // The click has already been tracked. A missing User tag, or a null result from either of
        // the next two lines, ends the click with no request sent.
        val user = ViewUtils.getTag(v) as User? ?: return
        val activity = CommonHelper.createFromKey("App.getInstance()") ?: return
        // Tag key 100 is the value bindRankItem stores for each avatar. It travels on as roomId,
        // to the status handler and as the router's id argument.
        val roomId = ViewUtils.getTag(v, 100) as String? ?: return

        // A new object is created per click and given to both the request and its handler.
        val requestTag = Any()
        val uid = user.uid
        // The runnable is built now but is only run by whatever GetUserLantaRenStatusHandler
        // decides once the response arrives.
        val runnable = OpenRoomRunnable(activity, user, roomId)
        val request = JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java)
        request.requestData.requestUrl = ApiUrls.USER_VOICE_ROOM_STATUS_URL
        request.requestData.addQueryData("userId", uid)
        request.setRequestHandler(GetUserLantaRenStatusHandler(requestTag, roomId, runnable))
        request.enqueue()
    }

    class OpenRoomRunnable(private val activity: FragmentActivity,
                           private val user: User,
                           private val roomId: String) : Runnable {
        override fun run() {
            Router.getInstance().openUserProfile(activity, user, id = roomId)
        }
    }

}
