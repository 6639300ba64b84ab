/*
 * Acts as one shared click handler for week-star rows. It reads the WeekStarBoardItem and its
 * source type from tags on the clicked view, then enqueues the user-status request with a
 * JoinRoomRunnable that opens that user's profile. Because it is a singleton object, every piece
 * of per-click data comes from the view, and a missing tag or activity ends the click.
 */
package app.board.weekstar

import android.view.View
import app.track.ClickTracker
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import com.obvovik.lanling.feature.room.data.UserLantaRenStatusHandler
import com.obvovik.lanling.router.Router
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import androidx.fragment.app.FragmentActivity

object WeekStarItemClickListener : View.OnClickListener {

    class JoinRoomRunnable(
        private val activity: FragmentActivity,
        private val item: WeekStarBoardItem,
        private val type: String
    ) : Runnable {
        override fun run() {
            Router.getInstance().openUserProfile(activity, item.user, from = type)
        }
    }

    override fun onClick(v: View) {
        // Tracking runs first, so even clicks that later stop for missing data are recorded.
        ClickTracker.track(v)
        val item = ViewUtils.getTag(v) as WeekStarBoardItem? ?: return
        val activity: FragmentActivity = CommonHelper.getTopActivity("App.getInstance()") ?: return
        // the source type is kept on the view under tag key 100
        val type = ViewUtils.getKeyedTag(v, 100) as String? ?: return
        val requestTag = Any()
        val uid = item.user.uid
        val runnable = JoinRoomRunnable(activity, item, type)
        JsonEventRequest(requestTag, UserLantaRenInfoEvent::class.java).apply {
            requestData.apply {
                requestUrl = ApiUrls.userLantaRenStatus
                addQueryData("userId", uid)
            }
            // The same type string goes to both the handler and the runnable, which uses it as the
            // profile's origin.
            requestHandler = UserLantaRenStatusHandler(requestTag, type, runnable)
        }.enqueue()
    }
}
