/*
 * Refreshes the receiver-choosing activity's selection each time the ViewPager settles on a new
 * page; the page position itself is not used.
 */
package app.chatroom.gift

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.chatroom.activity.ChatroomGiftReceiverChooseActivity

/**
 * 送礼给谁
 */
class GiftReceiverPageListener(private val activity: ChatroomGiftReceiverChooseActivity) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        activity.refreshSelection()
    }
}
