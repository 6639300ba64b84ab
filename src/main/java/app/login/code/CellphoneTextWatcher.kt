/*
 * Watches the phone number field and enables the next button only while the text is exactly 11
 * characters long, hiding the keyboard once it is.
 */
package app.login.code

import android.text.Editable
import android.widget.Button
import androidx.emoji.widget.EmojiEditText
import app.base.ui.SimpleTextWatcher
import app.util.KeyboardUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.login.fragment.LoginCellphoneFragment

class CellphoneTextWatcher(val fragment: LoginCellphoneFragment): SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        // For example, 10 or 12 characters disable the button, and null text also counts as
        // disabled.
        val enable = (s != null && s.length == 11)
        val nextButton = fragment.requireView().findViewById<Button>(R.id.next)
        nextButton.isEnabled = enable
        if (enable) {
            KeyboardUtils.hideKeyboard(fragment.view?.findViewById<EmojiEditText>(R.id.edit_text))
        }
    }
}
