package app.common.util.view

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * Makes indicator follow this pager's scrolling and page changes. The page callback is kept in the
 * pager's tag, so a caller can find and unregister it later; binding again replaces the earlier
 * callback.
 */
fun ViewPager2.bindIndicator(indicator: MagicIndicator) {
    (tag as? ViewPager2.OnPageChangeCallback)?.let { unregisterOnPageChangeCallback(it) }
    val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    }
    tag = callback
    registerOnPageChangeCallback(callback)
}
