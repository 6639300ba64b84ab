/*
 * Passes each newly selected ViewPager page position to the TabPagerAdapter's setCurrentPage.
 */
package app.chat.guide

import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter

internal class PageChangeListener(private val listener: TabPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(pos: Int) {
        listener.setCurrentPage(pos)
    }
}
