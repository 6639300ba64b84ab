/*
 * Handles taps on board entries: the tapped view's tags give the BoardItem and source page, which,
 * with the top activity, form a ProfileOpenTask passed to RoomData.getUserLantaRenStatus with the
 * user's uid; running the task opens that profile via Router.
 */
package app.board.goddess

import android.view.View
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.router.Router
import app.track.ClickTracker
import app.util.ViewUtils
import app.context.CommonHelper

object BoardItemClickListener : View.OnClickListener {

	override fun onClick(v: View) {
		// Tracking comes first, so a tap is recorded even when a missing tag ends it early.
		ClickTracker.track(v)
		val boardItem = ViewUtils.getTag(v) as BoardItem? ?: return
		val activity = CommonHelper.getTopActivity("App.getInstance()") ?: return
		// the page the click came from is kept under tag key 100
		val fromPage = ViewUtils.getTag(v, 100) as String? ?: return
		val userId = boardItem.user.uid
		val task = ProfileOpenTask(activity, boardItem, fromPage)
		val tag = Any()
		RoomData.getUserLantaRenStatus(tag, userId, fromPage, task)
	}

	private class ProfileOpenTask(
			private val activity: androidx.fragment.app.FragmentActivity,
			private val item: BoardItem,
			private val fromPage: String
	) : Runnable {

		override fun run() {
			Router.instance.openUserProfile(activity, item.user, from = fromPage)
		}
	}
}
