/*
 * Keeps BannerController.currentPosition equal to the selected page, so auto-scroll continues from
 * wherever a swipe or timer tick left the pager.
 */
package app.activity.banner

import androidx.viewpager.widget.ViewPager

class BannerPageChangeListener(val controller: BannerController) : ViewPager.OnPageChangeListener{

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        controller.currentPosition = position
    }
}
