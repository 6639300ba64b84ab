/*
 * ViewPager page-change listener that passes each newly selected page position on to the tab pager
 * adapter.
 */
package app.family.chat.listener

import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter

class PageChangeForwarder(private val pageListener: TabPagerAdapter) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        pageListener.setCurrentPage(position)
    }
}
