/*
 * Swaps the chat input's hint on focus changes. When focused, the left drawable is removed and the
 * hint comes from the chat_edit_hint string resource. When unfocused, the supplied icon and hint
 * text are restored. Each change is reported to ClickTracker first.
 */
package app.family.chat.listener

import android.graphics.drawable.Drawable
import android.view.View
import androidx.emoji.widget.EmojiEditText
import app.track.ClickTracker
import app.util.ViewUtils
import com.bellenor.coudui.R

class EditHintFocusListener(
    private val editText: EmojiEditText,
    private val hintIcon: Drawable?,
    private val hintText: String
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        ClickTracker.trackFocus(view)
        val hint: String
        if (hasFocus) {
            // 有焦点时不显示 Icon
            editText.setCompoundDrawables(null, null, null, null)
            hint = ViewUtils.getString(R.string.chat_edit_hint)
        } else {
            editText.setCompoundDrawables(hintIcon, null, null, null)
            hint = hintText
        }
        editText.hint = hint
    }
}
