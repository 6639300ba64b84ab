/*
 * Guard list row for user items. It works like the level row, with one shared stateless click
 * listener that reads the tagged GuardUserItem and opens the guard detail on the top activity.
 */
package app.guard.list2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.guard.detail.GuardDetailLauncher
import app.guard.item.GuardUserItem
import app.track.ClickTracker
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.base.app.App

class GuardUserItemView : GuardItemView<GuardUserItem>() {
    val itemClickListener: View.OnClickListener = GuardUserClickListener

    override fun getClickListener(): View.OnClickListener? = itemClickListener

    object GuardUserClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickTracker.trackClick(v)
            val data = ViewUtils.getViewTag(v) as GuardUserItem?
            data?.let {
                (App.getInstance().topActivity as? FragmentActivity)?.apply {
                    // This uses the same guards as the level row, but the current user goes first
                    // and the row's user second; a null level icon is passed as an empty string.
                    GuardDetailLauncher.showDetail(
                            supportFragmentManager,
                            UserData.getInstance().user,
                            data.user ?: return@let,
                            0,
                            data.levelIcon.orEmpty(),
                            "guard_list"
                    )
                }
            }
        }
    }
}
