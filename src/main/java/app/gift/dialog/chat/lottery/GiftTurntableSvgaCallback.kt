/*
 * Reacts to the end of the turntable animation by opening ReceiveNewUserGiftDialog, dismissing the
 * turntable and enqueueing the draw request. Repeat, pause and step events are ignored.
 */
package app.gift.dialog.chat.lottery

import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

class GiftTurntableSvgaCallback(private val dialog: GiftTurntableDialog) : com.opensource.svgaplayer.SVGACallback {
    override fun onFinished() {
        // The fragment manager is read before the dismiss so the next dialog is shown from the
        // same host.
        val fragmentManager = dialog.parentFragmentManager
        ReceiveNewUserGiftDialog.show(fragmentManager)
        dialog.notifyDismiss()
        val requestTag = dialog.requestTag
        val request = JsonEventRequest<NoReceiverJsonEvent>(
            requestTag,
            com.obvovik.base.event.NoReceiverJsonEvent::class.java
        )
        request.requestData.requestUrl = ApiUrls.GIFT_TURNTABLE_DRAW
        request.enqueue()
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
