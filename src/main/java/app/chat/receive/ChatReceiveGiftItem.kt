/*
 * Shows a received gift card in a chat list row: the gift icon and title, an optional reward
 * strip, and a count line rendered from HTML. The refund button gets one shared listener at
 * creation. Each bind stores the current message on the button, and a tap reads it back to post a
 * ChatGiftRefundClickEvent carrying the sender and chat id.
 */
package app.chat.receive

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.GiftCardMessage
import app.util.ViewUtils
import app.image.AvatarBinder
import app.track.ClickTracker
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.event.chat.ChatGiftRefundClickEvent
import com.bellenor.coudui.R

class ChatReceiveGiftItem : ChatUserActionHolder<GiftCardMessage>() {

    var giftLayout: View? = null
    var giftIcon: SimpleDraweeView? = null
    var titleView: TextView? = null

    var rewardLayout: View? = null
    var rewardIcon: SimpleDraweeView? = null
    var rewardDesc: EmojiTextView? = null
    var countView: TextView? = null
    var refundButton: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        giftLayout = view.findViewById(R.id.chat_message_gift_layout)
        giftIcon = view.findViewById(R.id.chat_message_gift_icon)
        titleView = view.findViewById(R.id.chat_message_gift_title)
        rewardLayout = view.findViewById(R.id.reward_layout)
        rewardIcon = view.findViewById(R.id.reward_icon)
        rewardDesc = view.findViewById(R.id.reward_desc)
        countView = view.findViewById(R.id.chat_message_gift_count)
        refundButton = view.findViewById(R.id.refund_button)
        // The listener is attached once per created view, because it is a shared object that reads
        // the message from the button at click time.
        refundButton?.let { ViewUtils.setOnClickListener(refundButton!!, refundClickListener) }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.item_chat_receive_gift
    }

    override fun showData(position: Int, itemData: GiftCardMessage) {
        val message = itemData as GiftCardMessage
        super.bindItem(position, message)

        // An empty or null reward description hides the strip.
        rewardLayout?.visibility = if (TextUtils.isEmpty(message.rewardInfo.desc)) View.GONE else View.VISIBLE
        rewardDesc?.text = message.rewardInfo.desc
        rewardDesc?.setTextColor(message.rewardInfo.textColor)
        AvatarBinder.getInstance().bindAvatar(rewardIcon, message.rewardInfo.image)

        AvatarBinder.getInstance().bindAvatar(giftIcon, message.image)
        titleView?.text = message.title

        countView?.apply {
            // The count line for content "Rose" and productCount 3 is "Rose <font
            // color=\"#FF5670\">x3</font>", shown as "Rose x3" with "x3" in colour.
            val countText = "${message.content} <font color=\"#FF5670\">x${message.productCount}</font>"
            // From API 24 the flag-taking fromHtml overload is used. Older versions fall back to
            // the single-argument form.
            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(countText, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(countText)
        }
        // Storing the message on every bind keeps a recycled row from refunding the gift it showed
        // before.
        refundButton?.let {
            ViewUtils.setItemData(it, message)
        }
    }

    val refundClickListener: View.OnClickListener = GiftRefundClickListener

    /**
     * A single instance serves every gift row, so it holds no state and gets the message only from
     * the clicked view.
     */
    object GiftRefundClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickTracker.trackClick(v)
            // A view with no stored message gives null and nothing is posted. A stored value of
            // another type fails the cast.
            val message = ViewUtils.getItemData(v!!) as GiftCardMessage?
            message?.apply {
                val user = this.user
                val token = this.message.chatToken
                val chatId = token.chatId
                ChatGiftRefundClickEvent(user, chatId).post()
            }
        }
    }

}
