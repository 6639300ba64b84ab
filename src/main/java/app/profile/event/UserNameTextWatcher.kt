/*
 * Forwards each new text length, together with the activity, to the activity's static
 * onNameLengthChanged; a null CharSequence reports nothing.
 */
package app.profile.event

import app.base.ui.SimpleTextWatcher
import com.obvovik.lanling.feature.profile.activity.UserNameEditActivity

class UserNameTextWatcher(private val activity: UserNameEditActivity) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            UserNameEditActivity.onNameLengthChanged(activity, it.length)
        }
    }
}
