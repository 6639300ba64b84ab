/*
 * Runnable that opens the profile of the given nearby user from the given activity, with the
 * source marked as "home_list_location". NearbyUserHolder passes it to
 * RoomData.getUserLantaRenStatus.
 */
package app.fate.list.item

import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.router.Router
import androidx.fragment.app.FragmentActivity

internal class SollatixRouteTask(
    private val activity: FragmentActivity,
    private val item: MainFateNearbyUserItem
) : Runnable {

    override fun run() {
        Router.getInstance()
            .openUserProfile(activity, item.user, from = "home_list_location")
    }

}
