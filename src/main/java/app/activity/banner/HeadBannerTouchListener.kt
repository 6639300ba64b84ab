package app.activity.banner

import android.view.MotionEvent
import android.view.View
import com.obvovik.lanling.feature.common.view.HeadBannerView
import app.util.ViewUtils

/***
 * 触摸时停止自动滚动，抬起后重新开始
 */
class HeadBannerTouchListener(private val bannerView: HeadBannerView):View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null)
            return false
        // Any touch event stops this banner's auto-scroll, so dragging never fights the timer.
        ViewUtils.dispose(arrayOf(bannerView.refreshDisposable))
        // Scrolling restarts only on ACTION_UP; a cancelled gesture leaves it stopped.
        if (event.action == MotionEvent.ACTION_UP) {
            bannerView.startAutoScroll()
        }
        // Returning false lets the pager still handle the touch for swiping.
        return false
    }

}
