/*
 * Renders a user's text message in a room: the avatar, a level badge, and the content with the
 * sender's name coloured and each @-mention of a listed user turned into a profile link. showData
 * builds one SpannableString from the content, applies the name span at nameStartIndex, then scans
 * for each mentioned user's '@name ' and attaches a URLSpanApp. The row is tagged with the item so
 * the shared TextMessageClickListener can post a RoomClickDownSeatEvent for the sender. Avatar
 * long clicks use RoomMessageListeners.
 */
package app.room.message

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.databinding.RoomMessageTextItemBinding
import app.util.getColorById
import app.util.setDebounceClickListener
import app.util.getViewTag
import app.util.setViewTag
import app.image.AvatarBinder
import app.text.span.GradientTextSpan
import app.track.ClickTracker
import app.ui.common.UserSession
import com.obvovik.lanling.event.room.RoomClickDownSeatEvent
import com.obvovik.lanling.feature.room.model.message.RoomTextMessageItem
import com.obvovik.lanling.view.span.URLSpanApp
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData
import app.list.BaseItemViewHolder
import java.util.regex.Pattern

class RoomTextMessageDelegate : BaseItemViewHolder<Any?>() {

    private lateinit var viewBinding: RoomMessageTextItemBinding
    private val clickListener = TextMessageClickListener

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.room_message_text_item, parent, false)
        viewBinding = RoomMessageTextItemBinding.bind(view)
        viewBinding.root.setDebounceClickListener(clickListener)
        viewBinding.avatar.setOnLongClickListener(RoomMessageListeners.longClickListener)
        return viewBinding.root
    }

    override fun showData(type: Int, itemData: Any?) {
        val item = itemData as RoomTextMessageItem

        AvatarBinder.bindWithDefaults(viewBinding.avatar, user = item.sender, avatarSize = 20)
        viewBinding.charmAndGenerosityLevel.run {
            text = item.levelText
            isVisible = item.hasLevel
        }

        val spannable = SpannableString(item.content.toString())
        val nameSpan = if ("gold" == item.nicknameColor) {
            GradientTextSpan(
                getColorById(R.color.gold_name_start),
                getColorById(R.color.gold_name_end)
            )
        } else {
            ForegroundColorSpan(
                getColorById(R.color.chatroom_message_highlight)
            )
        }
        // The span covers the name plus one following character. Example: nameStartIndex 4 and the
        // name 'Amy' give the range 4 to 8. Content shorter than that end makes setSpan throw.
        spannable.setSpan(
            nameSpan,
            item.nameStartIndex,
            item.nameStartIndex + item.sender.name.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (item.mentionList.isNotEmpty()) {
            for (user in item.mentionList) {
                val text = "@${user.name} "
                // Pattern.quote makes names containing regex characters match literally. Because
                // the text ends with a space, a mention only matches when a space follows it.
                val compile = Pattern.compile(Pattern.quote(text))
                val matcher = compile.matcher(spannable.toString())
                // Every occurrence is linked, so a name mentioned twice gets two spans, and a user
                // listed twice in mentionList gets spanned again over the same ranges.
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    // The link is a profile route that carries the user's uid as a query
                    // parameter. Mentions of the current user get the link colour, and all others
                    // get white.
                    spannable.setSpan(
                        URLSpanApp(
                            RequestData.buildQueryString(
                                linkedMapOf(
                                    "uid" to user.uid
                                ),
                                "app://router.app.example/user/profile"
                            ),
                            if (UserSession.instance.isCurrentUser(user.uid)) {
                                // link colour for mentions of the current user
                                R.color.common_link
                            } else {
                                R.color.colorWhite
                            }
                        ),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // making links clickable
        viewBinding.textView.run {
            text = spannable
            // Set on every bind, including to null when there are no mentions, so a
            // LinkMovementMethod from an earlier bind does not stay on this text view.
            movementMethod = if (item.mentionList.isNotEmpty()) {
                LinkMovementMethod.getInstance()
            } else {
                null
            }
        }

        viewBinding.root.setViewTag(item)
    }

    private object TextMessageClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val item = v.getViewTag() as RoomTextMessageItem?
            if (item != null) {
                RoomClickDownSeatEvent(item.sender).post()
            }
        }
    }

}
