/*
 * Shows one gift-wall entry in a full-screen dialog that cannot be cancelled, and lets the viewer
 * send that gift. The caller must set user and itemData before the view is built, because
 * onViewReady reads both. relationId, source and chatId default to empty strings. The close button
 * and a successful send event both end in notifyDismiss. The send button hands off to
 * SendGiftClickListener, which passes requestTag and these fields along with the request.
 */
package app.gift.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.profile.model.GiftItem
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R

internal class SendGiftDialog : BaseDialogFragment() {
    /**
     * A fresh object for each dialog instance, passed as the tag of every send request it makes.
     */
    val requestTag = Any()
    lateinit var user: User
    lateinit var itemData: GiftItem
    var relationId: String = ""
    var source: String = ""
    var chatId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.panel_send_gift_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Turning off cancel blocks dismissal by the back key and by outside taps. That leaves the
        // close button and the sent event as the ways shown here to close the dialog.
        dialog?.setCancelable(false)
        view.findViewById<ImageView>(R.id.close).setOnClickListener(DismissClickListener(this))
        AvatarBinder.bindAvatar(view.findViewById(R.id.icon), DraweeImageRequest.Builder().setSource(itemData.gift.icon).setWidth(160).setHeight(160).build())
        view.findViewById<TextView>(R.id.name).text = itemData.gift.name
        view.findViewById<TextView>(R.id.money).text = "${itemData.gift.coin}金币"

        // The badge is shown only when giftWallMark has non-whitespace text. Otherwise it is set
        // to GONE, so it takes no layout space.
        if (itemData.gift.giftWallMark.isNotBlank()) {
            view.findViewById<ImageView>(R.id.top_right_badge_icon).visibility = View.VISIBLE
            AvatarBinder.bindAvatar(view.findViewById(R.id.top_right_badge_icon),
                DraweeImageRequest.Builder().setDecodePreview(true).setHeight(20).setWidth(64).setSource(itemData.gift.giftWallMark).build())
        } else {
            view.findViewById<ImageView>(R.id.top_right_badge_icon).visibility = View.GONE
        }

        // The send button is hidden on one's own wall; otherwise it depends on whether the gift may still go to the wall
        if (user.isSelf) {
            view.findViewById<Button>(R.id.negative_button).visibility = View.GONE
        } else if (itemData.number > 0) {
            view.findViewById<Button>(R.id.negative_button).text = "继续送礼"
            if ("CAN" != itemData.wallSend) {
                view.findViewById<Button>(R.id.negative_button).isEnabled = false
                view.findViewById<Button>(R.id.negative_button).text = itemData.obtainWay
                view.findViewById<Button>(R.id.negative_button).alpha = 0.36f
            }
        } else {
            // With no copies yet, "CAN" gives a light-up label whose pronoun follows user.isMale.
            // Any other value disables and dims the button, as above.
            if ("CAN" == itemData.wallSend) {
                view.findViewById<Button>(R.id.negative_button).text = "帮" + (if (user.isMale) "他" else "她") + "点亮"
            } else {
                view.findViewById<Button>(R.id.negative_button).isEnabled = false
                view.findViewById<Button>(R.id.negative_button).text = itemData.obtainWay
                view.findViewById<Button>(R.id.negative_button).alpha = 0.36f
            }
        }
        // The listener is attached even when the button is hidden or disabled. A disabled or GONE
        // button receives no clicks, so the request is sent only from the enabled state.
        view.findViewById<Button>(R.id.negative_button).setOnClickListener(SendGiftClickListener(this))
        // Registers GiftSentHandler with this fragment as its container, so a successful send
        // closes the dialog.
        AppEventBus.bindContainerAndHandler(this, GiftSentHandler(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
