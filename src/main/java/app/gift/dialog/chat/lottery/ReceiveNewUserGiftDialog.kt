/*
 * Shows a non-cancelable, full-screen dialog that offers the new-user gift and tracks the popup
 * and button click as analytics events. The close button only dismisses it. The putPackage button
 * sends the RECEIVE_NEW_USER_GIFT request, and its result goes through JsonEventCallback to
 * ShowGiftBagCallback. On success, that callback posts ShowGiftBagEvent and dismisses this dialog.
 */
package app.gift.dialog.chat.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.gift.request.JsonEventCallback
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.bellenor.coudui.R

class ReceiveNewUserGiftDialog : BaseDialogFragment() {
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps are ignored, so the user must use the close button or
        // claim the gift.
        dialog?.setCancelable(false);

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            ClickTracker.trackClick(it)
            notifyDismiss()
        }
        view.findViewById<Button>(R.id.putPackage).setOnClickListener {
            ClickTracker.trackClick(it)
            // Each tap enqueues its own request. The dialog stays open until a request succeeds.
            requestGiftBag(this)
            ViewUtils.track(ViewUtils.eventName("gift_discount_bag_button_click"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        ViewUtils.track(ViewUtils.eventName("gift_discount_send_popup"))
    }

    override fun onViewDestroyed() {
    }

    companion object {

        @JvmStatic
        fun requestGiftBag(dialog: ReceiveNewUserGiftDialog) {
            // Each call gets a fresh tag object, so every request has its own tag.
            val requestTag = Object()
            val request = JsonEventRequest<NoReceiverJsonEvent>(
                requestTag,
                com.obvovik.base.event.NoReceiverJsonEvent::class.java
            )
            request.requestData.requestUrl = ApiUrls.RECEIVE_NEW_USER_GIFT
            // On error the callback does nothing, so the dialog remains open and the button can be
            // tapped again.
            request.setRequestFinishHandler(JsonEventCallback(ShowGiftBagCallback(dialog)))
            request.enqueue()
        }

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // The class name is used as the fragment tag.
            ReceiveNewUserGiftDialog().show(fragmentManager, "ReceiveNewUserGiftDialog")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_receive_new_user, container, false)
    }
}
