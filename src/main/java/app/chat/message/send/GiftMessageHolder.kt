/*
 * Renders a sent gift message with an icon, a title, a count line and a refund button. createView
 * caches the views and attaches one shared refund listener. showData binds the icon and text and
 * stores the message on the button, and the listener later reads that message back to post
 * tracking and refund events.
 */
package app.chat.message.send

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.chat.item.SendStatusItemHolder
import app.chat.message.type.GiftMessage
import app.context.CommonHelper
import app.image.AvatarBinder
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.bellenor.coudui.R

internal class GiftMessageHolder : SendStatusItemHolder<GiftMessage>() {
    private var layoutView: ConstraintLayout? = null
    private var iconView: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var countView: TextView? = null
    private var refundButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_gift
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)

        layoutView = view.findViewById(R.id.chat_message_gift_layout)
        iconView = view.findViewById(R.id.chat_message_gift_icon)
        titleView = view.findViewById(R.id.chat_message_gift_title)
        countView = view.findViewById(R.id.chat_message_gift_count)
        refundButton = view.findViewById(R.id.continue_gift)
        refundButton?.let {
            ViewUtils.setClickListener(it, mRefundClickListener)
        }

        return view
    }

    override fun showData(position: Int, itemData: GiftMessage) {
        super.bindItem(position, itemData)

        val avatarBinder = AvatarBinder

        avatarBinder.bindAvatar(iconView, itemData.imageParam)

        titleView?.text = itemData.title

        // Builds HTML so that, for example, name "Rose" and count 3 become "Rose <font
        // color=...>X3</font>", and the multiplier and count show in a separate colour after the
        // name.
        if (countView != null) {
            val string = StringBuilder()
            string.append(itemData.name)
            string.append(" <font color=\"#FF5670\">X")
            val text: String
            // The flag overload of Html.fromHtml exists from API 24, so older devices fall back to
            // the single-argument form, which parses the same markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = string.append(itemData.count).append("</font>").toString()
                countView!!.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
            } else {
                text = string.append(itemData.count).append("</font>").toString()
                countView!!.text = Html.fromHtml(text)
            }
        }

        ViewUtils.setItemData(refundButton, itemData)
    }

    /**
     * Created once per holder. On click it records the tap, and only when a GiftMessage was
     * attached via setItemData does it post the keep_gift_button event and a
     * ChatGiftRefundClickEvent for the message's chat id.
     */
    private val mRefundClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val giftMessage = ViewUtils.getItem<GiftMessage>(v)
            if (giftMessage != null) {
                val event = ViewUtils.createEvent("keep_gift_button")
                ViewUtils.postEvent(event)
                val chatId = giftMessage.message.chatToken.chatId
                ChatGiftRefundClickEvent(null, chatId).post()
            }
        }
    }
}
