/*
 * Moves the profile album pager to the page whose indicator circle was tapped, passing the index
 * through unchanged; the pager is looked up on each tap.
 */
package app.user.activity

import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.view.ScaleCircleNavigator

class AlbumPageSelectListener(private val activity: UserActivity) : ScaleCircleNavigator.OnCircleClickListener {

    override fun onCircleClick(index: Int) {
        activity.findViewById<ViewPagerCompat>(R.id.album_view_pager).setCurrentItem(index)
    }

}
