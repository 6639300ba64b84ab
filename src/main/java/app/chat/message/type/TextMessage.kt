/*
 * Text chat message, type 1001, that can mark each literal occurrence of a keyword in its text as
 * a link span.
 */
package app.chat.message.type

import android.text.SpannableString
import android.text.Spanned
import app.buffer.AppMessage
import com.obvovik.base.model.User
import com.obvovik.lanling.view.span.URLSpanApp
import com.bellenor.coudui.R
import `in`.srain.cube.request.RequestData
import java.util.regex.Pattern

class TextMessage(message: AppMessage) : ChatMessage(message) {
    val text: String

    init {
        text = message.payload.text
    }

    /**
     * Finds each match of keyword in text and sets a span over the same offsets in string, so
     * string must cover those offsets. With a user, the span targets a profile route carrying the
     * uid as a query parameter; without one, the span gets an empty target. Example: keyword "ab"
     * in "ab ab" spans 0..2 and 3..5.
     */
    fun applyLinks(string: SpannableString, keyword: String, user: User?) {
        // Quoting makes the keyword match literally, so characters such as dots need no escaping.
        val pattern = Pattern.compile(Pattern.quote("$keyword"))
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            if (user != null) {
                val params = LinkedHashMap<String, String>()
                val uid = user.uid
                params["uid"] = uid
                val romaniaUrl: String = RequestData.buildQueryString(
                    params,
                    "app://router.example/user/profile"
                )
                string.setSpan(
                    URLSpanApp(romaniaUrl, R.color.common_link),
                    startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                string.setSpan(
                    URLSpanApp("", R.color.common_link),
                    startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    public override fun getMessageType(): Int {
        return 1001
    }
}
