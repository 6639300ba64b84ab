/*
 * Text message with mentions. addUserSpans marks every literal occurrence of a mention in text
 * with a link span in the common link colour. With a user, the link is a profile route carrying
 * the user's uid as a query parameter; without one, the span has an empty URL.
 */
package app.chat.message.model

import android.text.Spannable
import android.text.SpannableString
import app.buffer.AppMessage
import app.chat.message.item.RewardInfo
import com.obvovik.base.model.User
import com.obvovik.lanling.view.span.URLSpanApp
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData
import java.util.LinkedHashMap
import java.util.regex.Pattern

class MentionMessage(message: AppMessage) : AttrsMessage(message) {

    val text: String = message.payload.text

    val rewardInfo = RewardInfo(attrs.optJson("rewardInfo"))

    override fun getMessageType(): Int = 1002

    fun addUserSpans(
        spannable: SpannableString, mention: String?, user: User?
    ) {
        // Quoting makes regex characters in the mention match literally. Prefixing "" turns a null
        // mention into the string "null", and that string is what gets searched.
        val pattern = Pattern.compile(Pattern.quote("" + mention))
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            // Offsets come from text, so spannable must hold the same characters for the spans to
            // land on the mentions.
            val start = matcher.start()
            val end = matcher.end()
            if (user != null) {
                val params: MutableMap<String, String> = LinkedHashMap()
                params["uid"] = user.uid
                val url = RequestData.buildQueryString(
                    params,
                    "app://router.app.example/user/profile"
                )
                spannable.setSpan(
                    URLSpanApp(url, R.color.common_link),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                spannable.setSpan(
                    URLSpanApp("", R.color.common_link),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
