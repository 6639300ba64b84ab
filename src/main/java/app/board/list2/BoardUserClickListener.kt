/*
 * Singleton listener for podium avatars. It records the click, reads the BoardItem tagged on the
 * view, and opens that user's profile from the top activity with source "ranking_list_attraction".
 * With no tagged item or no activity, only the tracking happens.
 */
package app.board.list2

import android.view.View
import app.track.ClickTracker
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

internal object BoardUserClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)
        val item = ViewUtils.findDataItem(view) as BoardItem?
        if (item != null) {
            App.getInstance().topActivity?.let {
                Router.getInstance().openUserProfile(
                    it, item.user, false, "ranking_list_attraction")
            }
        }
    }
}
