/*
 * Implements OnPageChangeListener for a HeadBannerView. Scroll progress and scroll-state callbacks
 * do nothing; only a page selection writes its position into the banner.
 */
package app.activity.banner

import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.feature.common.view.HeadBannerView

/***
 * 页面切换时同步 HeadBannerView 的当前项
 */
class BannerPageListener(private val bannerView: HeadBannerView):ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        bannerView.mCurrentItem = position
    }
}
