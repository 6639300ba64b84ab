/*
 * Handles the keyboard send action on the input field. Text that is not blank is sent together
 * with the mentioned users whose names still appear in it. The keyboard is then hidden and the
 * field cleared and unfocused, and the action is consumed. Every other editor action returns
 * false.
 */
package app.live.listener

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment

class MessageSendListener(val fragment: LiveBottomInputFragment) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val input = fragment.binding.etInput
            val msg = input.text.toString()
            // Blank text such as "   " is not sent, but the field is still cleared below.
            if (msg.isNotEmpty() && !msg.isBlank()) {
                // only users whose name is still in the text stay mentioned
                val atUsers = fragment.atUsers.filter { msg.contains(it.name) }
                    .toHashSet()
                // The filtered set is built before clearing, so what is sent stays intact.
                // Matching is by substring, so a user named Ann stays mentioned in "hi Anna".
                fragment.atUsers.clear()

                fragment.messenger.sendMessage(msg, atUsers, fragment.liveType)
            }

            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(fragment.binding.etInput)
            fragment.binding.etInput.text.clear()
            fragment.binding.etInput.clearFocus()

            return true
        }
        return false
    }
}
