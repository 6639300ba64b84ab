/*
 * After tracking the tap, opens the profile of the user tagged on a ranking avatar.
 */
package family.prestige.board

import android.view.View
import app.context.CommonHelper
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.router.Router

object RankingUserClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        // An avatar with no user tag, such as an unfilled podium slot, does nothing beyond the
        // tracked click.
        val user = ViewUtils.getTag(v) as User?
        if (user != null) {
            val activity = CommonHelper.getTopActivity("App.getInstance()")
            if (activity != null) {
                Router.getInstance().openUserProfile(
                    activity,
                    user,
                    from = "family_ranking_list"
                )
            }
        }
    }
}
