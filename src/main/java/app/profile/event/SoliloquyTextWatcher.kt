/*
 * Reports the text's new length to the edit activity after each change; a null CharSequence is
 * skipped, so nothing is reported.
 */
package app.profile.event

import app.base.ui.SimpleTextWatcher
import com.obvovik.lanling.feature.profile.activity.UserSoliloquyEditActivity

class SoliloquyTextWatcher(private val activity: UserSoliloquyEditActivity) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            activity.onLengthChanged(it.length)
        }
    }
}
