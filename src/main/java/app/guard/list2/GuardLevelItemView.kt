/*
 * Guard list row for level items. Its click listener is one stateless object shared by every row.
 * On a tap it reads the GuardLevelItem back from the view tag that showData set, then opens the
 * guard detail through the top activity's fragment manager.
 */
package app.guard.list2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.guard.detail.GuardDetailLauncher
import app.guard.item.GuardLevelItem
import app.track.ClickTracker
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.base.app.App

/**
 * Row for a level item. The detail gets the row's user first and the current user second, the
 * reverse of GuardUserItemView.
 */
class GuardLevelItemView : GuardItemView<GuardLevelItem>() {
    val itemClickListener: View.OnClickListener = GuardLevelClickListener

    override fun getClickListener(): View.OnClickListener? = itemClickListener

    object GuardLevelClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickTracker.trackClick(v)
            // Nothing opens if the tag is missing, if the top activity is not a FragmentActivity,
            // or if the item has no user, because return@let leaves the block before showDetail is
            // reached.
            val data = ViewUtils.getViewTag(v) as GuardLevelItem?
            data?.let {
                (App.getInstance().topActivity as? FragmentActivity)?.apply {
                    GuardDetailLauncher.showDetail(
                            supportFragmentManager,
                            data.user ?: return@let,
                            UserData.getInstance().user,
                            0,
                            data.levelIcon.orEmpty(),
                            "guard_list"
                    )
                }
            }
        }
    }
}
