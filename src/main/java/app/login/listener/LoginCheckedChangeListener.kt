/*
 * Reacts to the protocol checkbox: every toggle is tracked and reported, and checking it also
 * starts the one-key login preparation.
 */
package app.login.listener

import android.widget.CompoundButton
import app.track.ClickTracker
import com.obvovik.lanling.feature.login.activity.LoginActivity

class LoginCheckedChangeListener(private val activity: LoginActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ClickTracker.trackClick(buttonView)

        // Unchecking does not undo the preparation, because only the checked state triggers it.
        if (isChecked) {
            activity.prepareOneKeyLogin()
        }

        activity.trackProtocolCheck(isChecked)
    }
}
