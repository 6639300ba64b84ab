/*
 * Forwards each newly selected ViewPager position to the tab adapter, so its current page follows
 * swipes.
 */
package app.chatroom.listener

import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter

/**
 * 页面的listener
 */
class ChatRoomPageChangeListener(private val pageListenerTarget: TabPagerAdapter) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        pageListenerTarget.setCurrentPage(position)
    }
}
