/*
 * The listener sits on the input field and handles a delete key-down. It removes the whole mention
 * that ends at the cursor and drops the first user of that name from atUsers, so that user is not
 * sent. Returning true consumes the key, while false lets the field delete one character as usual.
 */
package app.live.listener

import android.view.KeyEvent
import android.view.View
import com.obvovik.lanling.feature.live.fragment.LiveBottomInputFragment

/**
 * Removes a whole "@name " mention when delete is pressed right after it.
 */
class MentionDeleteKeyListener(val fragment: LiveBottomInputFragment) :
    View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of delete is handled; key-up and other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val text = fragment.binding.etInput.text.toString()
            if (text.isEmpty()) return false

            val start = fragment.binding.etInput.selectionStart
            fragment.binding.etInput.selectionEnd

            if (start <= 0) return false

            val content = text.substring(0, start)
            val at = content.lastIndexOf('@')
            if (at == -1) return false

            // Example: in "hi @Ann x" with the cursor at 8, content is "hi @Ann " and near is
            // "@Ann ", whose only space is last, so it matches. A cursor at 7 gives "@Ann" with no
            // trailing space and is rejected. A name holding a space also fails.
            val near = content.substring(at)
            if (near.indexOf('@') != 0 || near.indexOf(' ') != near.length - 1) return false

            // The deleted range runs from the '@' up to the cursor, and the cursor is put back
            // where the mention began.
            fragment.binding.etInput.text = fragment.binding.etInput.text.delete(at, at + near.length)
            fragment.binding.etInput.setSelection(at)

            val mention = near.substring(1, near.length - 1)

            // Only the first user with that name is removed, so any duplicates stay.
            for ((index, user) in fragment.atUsers.withIndex()) {
                if (user.name == mention) {
                    fragment.atUsers.removeAt(index)
                    break
                }
            }
            return true
        }

        return false
    }
}
