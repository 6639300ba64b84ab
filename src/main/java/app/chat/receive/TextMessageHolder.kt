/*
 * Binds an incoming text message with an optional reward strip into its row. Every view is looked
 * up from mCurrentView on each bind rather than cached. The reward layout is hidden when the
 * reward description is empty; otherwise it shows the description, its text color and its image.
 * The message text is then built with either user mention spans or link spans, and given a link
 * movement method so those spans respond to taps.
 */
package app.chat.receive

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.R
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.MentionMessage
import app.image.AvatarBinder
import app.media.LinkTextHelper

class TextMessageHolder : ChatUserActionHolder<MentionMessage>() {

    override fun getLayoutId(): Int = com.bellenor.coudui.R.layout.item_chat_receive_text

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        return super.createView(layoutInflater, parent)
    }

    override fun showData(pos: Int, item: MentionMessage) {
        val message = item as MentionMessage
        super.bindItem(pos, message)
        val rewardLayout = mCurrentView.findViewById<LinearLayout>(R.id.reward_layout)
        // TextUtils.isEmpty treats null and an empty string alike, so a missing description hides
        // the strip.
        rewardLayout.visibility = if (TextUtils.isEmpty(message.rewardInfo.desc)) View.GONE else View.VISIBLE
        val rewardDesc = mCurrentView.findViewById<EmojiTextView>(R.id.reward_desc)
        rewardDesc.text = message.rewardInfo.desc
        mCurrentView.findViewById<EmojiTextView>(R.id.reward_desc).setTextColor(message.rewardInfo.textColor)
        AvatarBinder.bindAvatar(mCurrentView.findViewById<SimpleDraweeView>(R.id.reward_icon), message.rewardInfo.image)
        // With mentions, addUserSpans marks up a SpannableString of the raw text. A fixed
        // all-members label is added first when mentionAll is set, then "@" + user.name + " " for
        // each entry in mentionList.
        var builder: CharSequence  = if (message.message.payload.hasMentions()){
            val spannable = SpannableString(message.text)
            if (message.message.payload.mentionAll){
                message.addUserSpans(spannable, "@全体成员 ",null)
            }
            for (user in message.message.payload.mentionList){
                message.addUserSpans(spannable, "@" + user.name + " ", user)
            }
            spannable
        }else{
            // Without mentions, the text goes through LinkTextHelper.toLinkSpannable with 0 as its
            // second argument.
            LinkTextHelper.toLinkSpannable(message.text, 0)
        }
        mCurrentView.findViewById<EmojiTextView>(R.id.chat_message_text).text = builder
        mCurrentView.findViewById<EmojiTextView>(R.id.chat_message_text).apply {
            movementMethod = if (message.message.payload.hasMentions()) LinkMovementMethod.getInstance() else{
                LinkMovementMethod.getInstance()
            }
        }


    }
}
