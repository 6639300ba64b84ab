/*
 * Renders one gift row of the live chat: an avatar, a level badge and a single styled line built
 * from the GiftMessage's giftInfo values. createView inflates the binding and attaches the two
 * shared listeners. showData must run after it, since binding is lateinit. showData builds the
 * line in a new SpannableStringBuilder: optional padding, the sender name span, joining text, the
 * recipient name span, the gift count and name, and an icon over the last space. For supplication
 * gifts it adds a reward suffix. The listeners find their data only through what showData stores
 * on the views.
 */
package app.livechat.item

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.message.received.GiftMessage
import app.databinding.ItemLiveChatGiftBinding
import app.image.AvatarBinder
import app.list.BaseItemViewHolder
import span.drawable.DrawableLoader
import app.text.span.GradientTextSpan
import app.ui.common.UserCache
import app.util.bindItem
import common.ui.ext.setUserTag
import app.util.getAppContext
import app.util.getColorById
import com.bellenor.coudui.R

/**
 * Declared with Any? data, so showData casts to GiftMessage itself.
 */
class LiveGiftChatHolder : BaseItemViewHolder<Any?>() {

    /**
     * Shared singleton listeners, identical for every row, that read per-row data from the views
     * they are attached to.
     */
    private val clickListener = GiftClickListener

    private val longClickListener = GiftLongClickListener

    private lateinit var binding: ItemLiveChatGiftBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        binding = ItemLiveChatGiftBinding.inflate(layoutInflater, parent, false).also {
            it.root.setOnClickListener(clickListener)
            it.avatar.setOnLongClickListener(longClickListener)
        }
        return binding.root
    }

    override fun showData(position: Int, data: Any?) {
        // Smart-casts data for the rest of the method. A null value or any other type throws here
        // before anything is drawn.
        data as GiftMessage
        AvatarBinder.loadAvatar(binding.avatar, data.user, 20)
        // the sender, for the avatar's long press
        binding.avatar.setUserTag(data.user)
        binding.charmAndGenerosityLevel.text = data.levelText
        // The badge's visibility follows showLevel, while the padding below depends on the level
        // values, so the two conditions are separate.
        binding.charmAndGenerosityLevel.visibility = if (data.showLevel) View.VISIBLE else View.GONE
        // Stores the message on the root so that GiftClickListener can read it back with
        // getItemData. Without this a tap would reach a stale message or none.
        binding.root.bindItem(data)


        val spannableStringBuilder = SpannableStringBuilder()

        // 魅力值/财富值不为0显示占位符
        if(data.generosityLevel > 0 || data.charmLevel > 0) {
            // The range is inclusive, so the loop appends the truncated product plus one spaces.
            // For example, a levelText of 4 characters gives 4 * 1.7 = 6.8, which truncates to 6,
            // and 0..6 appends 7 spaces.
            for (i in 0..(data.levelText.length * 1.7).toInt()) {
                spannableStringBuilder.append(" ")
            }
        }

        // A single space is always appended before the sender name, whether or not padding was
        // added.
        spannableStringBuilder.append(" ")

        var nameStart = spannableStringBuilder.length
        // The sender name comes from UserCache by giftInfo's fromUid, not from data.user. The
        // colon appended after it falls inside the colored span.
        spannableStringBuilder.append(UserCache.INSTANCE.getUser(data.giftInfo.optString("fromUid")).name + "：")
        // nicknameColor "gold" gets the gradient span, and any other value, including null, gets
        // the highlight color.
        val color =
            if ("gold".equals(data.nicknameColor)) {
                GradientTextSpan(
                    getColorById(R.color.gold_name_start),
                    getColorById(R.color.gold_name_end)
                )
            } else {
                ForegroundColorSpan(
                    getColorById(R.color.chatroom_message_highlight)
                )
            }
        spannableStringBuilder.setSpan(
            color,
            nameStart,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The joining text lies between two spans and so keeps the view's default color. nameStart
        // is then reused for the recipient.
        spannableStringBuilder.append("送给 ")
        nameStart = spannableStringBuilder.length
        spannableStringBuilder.append(UserCache.INSTANCE.getUser(data.giftInfo.optString("toUid")).name)
        val toColor =
            if ("gold".equals("")) {
                GradientTextSpan(
                    getColorById(R.color.gold_name_start),
                    getColorById(R.color.gold_name_end)
                )
            } else {
                ForegroundColorSpan(
                    getColorById(R.color.chatroom_message_highlight)
                )
            }

        // The range starts after the joining text, so it covers the recipient name alone.
        spannableStringBuilder.setSpan(
            toColor, nameStart, spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 礼物
        val giftStart = spannableStringBuilder.length
        // The gift segment is a space, productCount, the counter text, the gift name and two
        // spaces. For example, a count of 3 gives " 3 个<name>  ", all in the hint color.
        spannableStringBuilder.append(
            StringBuilder().append(' ').append(data.giftInfo.optString("productCount"))
                .append(" 个").append(data.giftInfo.optString("name"))
                .append("  ").toString()
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
            giftStart, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The loader is given the target TextView and its text size in pixels, and it loads the
        // drawable named by giftInfo's icon value.
        val giftIcon =
            DrawableLoader(binding.textView, getAppContext(), binding.textView.textSize.toInt())
                .loadDrawable(data.giftInfo.optString("icon"))
        // The span covers only the last character, which is the second of the two trailing spaces
        // from the gift segment. The icon therefore replaces that space while the first space
        // keeps it apart from the name. With ALIGN_BASELINE the drawable's bottom sits on the text
        // baseline.
        spannableStringBuilder.setSpan(
            ImageSpan(giftIcon, DynamicDrawableSpan.ALIGN_BASELINE),
            spannableStringBuilder.length - 1,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 如果是祝福礼物
        if (data.giftInfo.optString("giftType") == "supplication") {
            // 分隔符，
            val separatorStart = spannableStringBuilder.length
            // The suffix alternates colors: separator in hint, label in highlight, amount in hint,
            // closing label in highlight.
            spannableStringBuilder.append(" ， ")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
                separatorStart,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 获得多少奖励
            val rewardStart = spannableStringBuilder.length
            spannableStringBuilder.append("获得")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight)),
                rewardStart,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //金币数量
            val rewardAmountStart = spannableStringBuilder.length
            // drawCoin is appended as its string form, with the unit text joined on directly.
            spannableStringBuilder.append(data.giftInfo.optString("drawCoin") + "金币")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.colorDanMuHint)),
                rewardAmountStart,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //奖励文字
            val rewardTextStart = spannableStringBuilder.length
            spannableStringBuilder.append("奖励   ")
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight)),
                rewardTextStart,
                spannableStringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        // The text is assigned once, after all spans are set, and a fresh builder is used on each
        // bind, so no spans carry over from an earlier message.
        binding.textView.text = spannableStringBuilder
    }

}
