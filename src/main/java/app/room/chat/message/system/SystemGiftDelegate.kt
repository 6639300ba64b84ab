/*
 * Builds the chat row for a gift sent in a room: the avatar, a level badge, and one spannable line
 * made of the sender name, '送给 ', the receiver name, the count, the gift name and the gift icon,
 * plus a coin reward suffix for supplication gifts. createView sets a debounced row click and an
 * avatar long click. showData fills the views and tags the row with the GiftMessage. The shared
 * SystemGiftClickListener reads that tag and posts a RoomClickDownSeatEvent for the sender.
 */
package app.room.chat.message.system

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.chatroom.message.system.GiftMessage
import app.context.CommonHelper
import app.databinding.RoomMessageSystemGiftItemBinding
import app.util.dpToPx
import app.util.getAppContext
import app.util.getColorById
import app.util.setDebounceClickListener
import app.util.getViewTag
import app.util.setViewTag
import app.image.AvatarBinder
import span.drawable.DrawableLoader
import app.room.message.RoomMessageListeners
import app.text.span.CenteredImageSpan
import app.text.span.GradientTextSpan
import app.track.ClickTracker
import app.ui.common.UserCache
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class SystemGiftDelegate : BaseItemViewHolder<Any?>() {

    private lateinit var viewBinding: RoomMessageSystemGiftItemBinding
    private val clickListener = SystemGiftClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_message_system_gift_item, parent, false)
        viewBinding = RoomMessageSystemGiftItemBinding.bind(view)
        viewBinding.root.setDebounceClickListener(clickListener)
        viewBinding.avatar.setOnLongClickListener(RoomMessageListeners.longClickListener)
        return viewBinding.root
    }

    override fun showData(type: Int, itemData: Any?) {
        val item = itemData as GiftMessage

        AvatarBinder.bindWithDefaults(viewBinding.avatar, user = item.sender, avatarSize = 20)
        viewBinding.charmAndGenerosityLevel.run {
            text = item.levelText
            isVisible = item.hasLevel
        }

        // The tag is the only link between this row and the shared click listener, so it must be
        // set on each bind.
        viewBinding.root.setViewTag(item)

        val spanBuilder = SpannableStringBuilder()
        // padding spaces sized to the level text
        if (item.generosityLevel > 0 || item.charmLevel > 0) {
            // Example: a levelText of length 5 gives 5 × 1.7 = 8.5, truncated to 8, and the
            // inclusive range 0..8 appends 9 spaces. When both levels are 0, no padding is added.
            val placeholderLength = (item.levelText.length * 1.7).toInt()
            for (i in 0..placeholderLength) {
                spanBuilder.append(" ")
            }
        }
        spanBuilder.append(" ")
        // start marks where the sender name begins, so the colour span covers exactly the name and
        // the full-width colon appended next.
        var start = spanBuilder.length
        // The displayed sender name comes from the cached user looked up by the gift's fromUid,
        // not from item.sender, which is used for the avatar and the click.
        val fromUser = UserCache.INSTANCE.getUser(item.giftInfo.optString("fromUid"))
        spanBuilder.append(fromUser.name + "：")
        spanBuilder.setSpan(
            if ("gold" == item.nicknameColor) {
                GradientTextSpan(
                    getColorById(R.color.gold_name_start),
                    getColorById(R.color.gold_name_end)
                )
            } else {
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight))
            },
            start,
            spanBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spanBuilder.append("送给 ")
        start = spanBuilder.length
        val receiver = item.receiver
        spanBuilder.append(receiver.name)
        // the receiver's name is styled with an empty colour name
        spanBuilder.setSpan(
            if ("gold" == "") {
                GradientTextSpan(
                    getColorById(R.color.gold_name_start),
                    getColorById(R.color.gold_name_end)
                )
            } else {
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight))
            },
            start,
            spanBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The count, the gift name and the trailing '图标' are appended as one string, so the hint
        // colour span covers all of them.
        start = spanBuilder.length
        spanBuilder.append(
            CommonHelper
                .newBuilderWithChar(' ')
                .append(item.giftInfo.optString("productCount"))
                .append(" 个")
                .append(item.giftInfo.optString("name"))
                .append("图标").toString()
        )
        spanBuilder.setSpan(
            ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
            start,
            spanBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The icon drawable is requested at the text view's text size plus 4 dp, converted to an
        // Int pixel height.
        val drawable = DrawableLoader(
            viewBinding.textView,
            getAppContext(),
            (viewBinding.textView.textSize + 4.dpToPx()).toInt()
        ).loadDrawable(item.giftInfo.optString("icon"))
        // The image span covers the last two characters, which are the '图标' just appended. If that
        // suffix changes length, this range must change with it, or the icon will sit over other
        // text.
        spanBuilder.setSpan(
            CenteredImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
            spanBuilder.length - 2,
            spanBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Only the exact value 'supplication' adds the reward suffix; any other gift type ends the
        // line at the icon.
        val giftType = item.giftInfo.optString("giftType")
        //是否是心愿礼物，金币奖励
        if (giftType == "supplication") {
            // Each reward fragment records its own start so that the alternating hint and
            // highlight colours apply to it alone. The drawCoin value is shown as given, with no
            // parsing.
            start = spanBuilder.length
            spanBuilder.append(" ， ")
            spanBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
                start,
                spanBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            start = spanBuilder.length
            spanBuilder.append("获得")
            spanBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight)),
                start,
                spanBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            start = spanBuilder.length
            spanBuilder.append(item.giftInfo.optString("drawCoin") + "金币")
            spanBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
                start,
                spanBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            start = spanBuilder.length
            spanBuilder.append("奖励")
            spanBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight)),
                start,
                spanBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewBinding.textView.text = spanBuilder
    }

    private object SystemGiftClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val gift = v.getViewTag() as GiftMessage?
            if (gift != null) {
                RoomClickDownSeatEvent(gift.sender).post()
            }
        }
    }
}
