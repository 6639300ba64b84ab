/*
 * Runs after the popup's content is laid out and stores the real content width and height on the
 * popup. For anchored popups it recomputes the offsets with those sizes and moves the popup
 * relative to the anchor through update. It unregisters itself in both cases.
 */
package app.gift.numpicker

import android.view.ViewTreeObserver

class PopupLayoutListener(val popup: GiftNumPopup) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val contentView = popup.contentView
        popup.popupWidth = contentView!!.width
        popup.popupHeight = contentView.height
        if (popup.fixedPosition) {
            popup.removeLayoutListener()
            return
        }
        val w = popup.popupWidth
        val h = popup.popupHeight
        val anchor = popup.anchorView
        val vertGravity = popup.verticalGravity
        val horiGravity = popup.horizontalGravity
        val anchorX = popup.anchorX
        val anchorY = popup.anchorY
        val x = popup.calculateXOffset(anchor, horiGravity, w, anchorX)
        val y = popup.calculateYOffset(anchor, vertGravity, h, anchorY)
        popup.update(anchor, x, y, w, h)
        popup.removeLayoutListener()
    }
}
