/*
 * Renders a live chat text row: an avatar, a level badge, and the message text with the sender's
 * name styled. Each @mention of a listed user becomes a tappable profile link. createView inflates
 * the binding and attaches the shared TextClickListener and TextLongClickListener, and showData
 * fills the views. showData also stores the message and the sender on the views for those
 * listeners.
 */
package app.livechat.item

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.item.ChatItemDataHolder
import app.chat.message.received.LevelTextMessage
import app.databinding.TextChatBinding
import app.image.AvatarBinder
import app.text.span.GradientTextSpan
import app.ui.common.UserSession
import app.util.bindItem
import app.util.getColorById
import common.ui.ext.setUserTag
import com.obvovik.lanling.view.span.URLSpanApp
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class LiveTextChatHolder : ChatItemDataHolder<LevelTextMessage>() {

    private val clickListener = TextClickListener

    private val longClickListener = TextLongClickListener

    private lateinit var binding: TextChatBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        binding = TextChatBinding.inflate(layoutInflater, parent, false)
        binding!!.root.setOnClickListener(clickListener)
        binding!!.avatar.setOnLongClickListener(longClickListener)
        return binding!!.root
    }

    override fun showData(position: Int, data: LevelTextMessage?) {
        data as LevelTextMessage
        AvatarBinder.loadAvatar(binding!!.avatar, data.user, 20)
        // the sender, for the avatar's long press
        binding!!.avatar.setUserTag(data.user)
        binding!!.charmAndGenerosityLevel.text = data.levelText
        binding!!.charmAndGenerosityLevel.visibility = if (data.showLevel) View.VISIBLE else View.GONE
        // Copying through toString() drops any spans already on data.spannable, so only the spans
        // set below appear.
        val spannableString = SpannableString(data.spannable.toString())
        val style = with(data) {
            if ("gold".equals(nicknameColor))
                GradientTextSpan(
                    getColorById(R.color.gold_name_start),
                    getColorById(R.color.gold_name_end)
                )
            else
                ForegroundColorSpan(getColorById(R.color.chatroom_message_highlight)) as CharacterStyle
        }
        // The span starts at levelLength and covers the name plus one more character. For example,
        // levelLength 3 and a 4-letter name give the range 3..8. The text must be at least that
        // long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(style, data.levelLength, data.levelLength + data.user.name.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (data.message.payload.hasMentions()) {
            if (data.message.payload.mentionList.isNotEmpty()) {
                data.message.payload.mentionList.forEach {
                    // The match text includes the leading "@" and a trailing space. A mention at
                    // the very end of the text with no space after it is therefore not linked.
                    var matchStr = "@"+it.name+" "
                    // Pattern.quote makes names that contain regex characters match literally.
                    val pattern = Pattern.compile(Pattern.quote("" + matchStr))
                    val matcher: Matcher = pattern.matcher(spannableString.toString())
                    // The loop links every occurrence, not only the first one.
                    while (matcher.find()) {
                        val start: Int = matcher.start()
                        val end: Int = matcher.end()
                        var color = R.color.common_link
                        // A mention of the current session user keeps the link color, and a
                        // mention of anyone else is shown in white.
                        if (!UserSession.getInstance().isCurrentUser(it.uid)) {
                            color = R.color.colorWhite
                        }
                        // The link carries the mentioned user's uid as its only query parameter.
                        var url = RequestData.buildQueryString(
                            LinkedHashMap<String, Any?>().apply {
                                put("uid", it.uid)
                            },
                            "app://router.example/user/profile"
                        )

                        spannableString.setSpan(
                            URLSpanApp(url, color),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
        binding!!.textView.text = spannableString
        // LinkMovementMethod is what makes the URL spans respond to taps. Setting it to null
        // otherwise clears whatever an earlier bind of this view left in place.
        binding!!.textView.movementMethod = if (data.message.payload.hasMentions()) LinkMovementMethod.getInstance() else null

        binding!!.root.bindItem(data)
    }

    override fun getLayoutId(): Int = R.layout.item_live_chat_text

}
