/*
 * Disposes BannerController2's autoScrollTimer on every touch event and calls its startAutoScroll
 * on ACTION_UP; returning false lets the touched view still receive the gesture.
 */
package app.activity.banner

import android.view.MotionEvent
import android.view.View
import app.util.ViewUtils

class ControllerTouchListener(val controller: BannerController2) : View.OnTouchListener{

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            ViewUtils.dispose(controller.autoScrollTimer)
            if(event.action== MotionEvent.ACTION_UP){
                controller.startAutoScroll()
            }

        }
        return false
    }
}
