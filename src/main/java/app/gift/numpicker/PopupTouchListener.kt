/*
 * Touch interceptor for popups that are not outside-touchable. A DOWN event outside the popupWidth
 * by popupHeight bounds, and any ACTION_OUTSIDE event, are consumed instead of being dispatched.
 */
package app.gift.numpicker

import android.view.MotionEvent
import android.view.View

class PopupTouchListener(val popup: GiftNumPopup) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val xPos = event.x.toInt()
        val yPos = event.y.toInt()
        // 点击外部区域
        if (event.action == MotionEvent.ACTION_DOWN
                && (xPos < 0 || xPos >= popup.popupWidth || yPos < 0 || yPos >= popup.popupHeight)) {
            return true
        }
        return event.action == MotionEvent.ACTION_OUTSIDE
    }
}
