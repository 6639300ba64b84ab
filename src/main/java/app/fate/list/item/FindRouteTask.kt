/*
 * Runnable that opens the user profile of the given item from the given activity, with the source
 * marked as "home_list_find".
 */
package app.fate.list.item

import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import com.obvovik.lanling.router.Router
import androidx.fragment.app.FragmentActivity

internal class FindRouteTask(
    private val activity: FragmentActivity,
    private val item: MainFateUserItem
) : Runnable {

    override fun run() {
        Router.getInstance().openUserProfile(activity, item.user, from = "home_list_find")
    }

}
