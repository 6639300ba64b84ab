/*
 * Handles taps on board rows: it logs the click, reads the row's BoardItem, the top activity and a
 * click-track id, then asks the server for that user's voice-room status, passing
 * UserLantaRenStatusHandler a Runnable that opens the user's profile.
 */
package app.board.rich

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.context.CommonHelper
import app.font.HttpConfig
import app.track.ClickTracker
import app.support.common.util.AppContext
import app.util.ViewUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router

object BoardItemClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.track(view)
        // If any of these three lookups comes back null, the click ends quietly before any request
        // is built.
        val item = AppContext.getViewTag(view) as BoardItem? ?: return
        // the app's top activity, if it is a FragmentActivity
        val activity = CommonHelper.getTopFragmentActivity("App.getInstance()") ?: return
        // click-track id stored under view tag key 100
        val clickTrackId = ViewUtils.getTag(view, 100) as String? ?: return
        // A new object per click is shared by the request and its handler, so the reply can be
        // tied to this click alone.
        val tag = Any()
        val userId = item.user.uid
        val request = JsonEventRequest(tag,
                UserLantaRenInfoEvent::class.java)
        val requestData = request.requestData
        requestData.setRequestUrl(HttpConfig.LANLING_GET_USER_VOICE_ROOM_STATUS)
        requestData.addQueryData("userId", userId)
        request.setRequestHandler(UserLantaRenStatusHandler(tag, clickTrackId, BoardItemRouteTask(activity, item, clickTrackId)))
        request.enqueue()
    }

    /**
     * Opens the profile of the tapped user, with the click-track id as the "from" value.
     */
    private class BoardItemRouteTask(val activity: FragmentActivity, val boardItem: BoardItem, val tag: String) : Runnable {
        override fun run() {

            Router.getInstance().openUserProfile(activity, boardItem.user,
                    from = tag)
        }
    }
}
