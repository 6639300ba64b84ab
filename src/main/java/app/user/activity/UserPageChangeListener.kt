/*
 * Page change listener for the profile's tab pager that registers itself on the activity when it
 * is constructed. It clears shouldAnimate while the user drags and sets it again when the pager
 * settles or goes idle; AlbumReadyFilter reads this flag. Each selected page is passed on to the
 * adapter.
 */
package app.user.activity

import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter
import com.obvovik.lanling.feature.user.UserActivity

class UserPageChangeListener(private val activity: UserActivity, private val filter: TabPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {

    init {
        // Registration happens in init, so constructing the object alone replaces the activity's
        // listener field.
        activity.pageChangeListener = this
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE ->  activity.shouldAnimate = true
            ViewPager.SCROLL_STATE_DRAGGING -> activity.shouldAnimate = false
            ViewPager.SCROLL_STATE_SETTLING -> activity.shouldAnimate = true
        }
    }

    override fun onPageSelected(position: Int) {
        filter.setCurrentPage(position)
    }

}
