/*
 * Forwards every ViewPager2 page callback unchanged to a MagicIndicator, so the indicator follows
 * scrolling, selection and scroll state; it takes effect once registered with
 * registerOnPageChangeCallback.
 */
package app.base.ui

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

class MagicIndicatorPageListener(private val indicator: MagicIndicator) : ViewPager2.OnPageChangeCallback() {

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
