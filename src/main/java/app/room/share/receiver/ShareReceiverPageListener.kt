/*
 * Refreshes the share receiver picker's views each time the view pager selects a page, whatever
 * its position.
 */
package app.room.share.receiver

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity

/**
 * 页面切换时回调
 */
class ShareReceiverPageListener(val activity: RoomShareReceiverChooseActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        RoomShareReceiverChooseActivity.refreshViews(activity)
    }
}
