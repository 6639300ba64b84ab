/*
 * Click listener with the same steps as BoardUserClickListener: it tracks the click, reads the
 * BoardItem tagged on the view and opens that user's profile with source
 * "ranking_list_attraction".
 */
package app.board.list2

import android.view.View
import app.track.ClickTracker
import com.obvovik.base.app.App
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

internal object RankUserClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)
        val item = ViewUtils.findDataItem(view) as BoardItem?
        if (item != null) {
            // Without a foreground activity nothing opens, and the click stays tracked only.
            App.getInstance().topActivity?.let {
                Router.getInstance().openUserProfile(it, item.user, false,
                        "ranking_list_attraction")
            }
        }
    }
}
