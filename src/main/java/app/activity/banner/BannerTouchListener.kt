/*
 * Pauses the banner's auto-scroll timer on every touch event and restarts it on ACTION_UP;
 * returning false leaves the ViewPager to handle the swipe itself.
 */
package app.activity.banner

import android.view.MotionEvent
import android.view.View
import app.util.ViewUtils

class BannerTouchListener(val controller: BannerController) : View.OnTouchListener{

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            ViewUtils.dispose(controller.refreshDisposable)
            if (it.action == MotionEvent.ACTION_UP) {
                controller.startAutoScroll()
            }
        }
        return false
    }
}
