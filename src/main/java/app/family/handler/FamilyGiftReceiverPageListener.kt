/*
 * Calls the gift-receiver chooser's refreshSelection each time the ViewPager selects a page,
 * whatever its position.
 */
package app.family.handler

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity

/**
 * 家族礼物接收者页面滑动监听
 */
class FamilyGiftReceiverPageListener(private val activity: FamilyGiftReceiverChooseActivity): ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.refreshSelection()
    }
}
