/*
 * Records every focus change of the view with ClickTracker and hides the emoji panel layout
 * whenever the view gains focus. Losing focus only records the change and leaves the panel's
 * visibility as it is.
 */
package app.chat.guide

import android.view.View
import app.track.ClickTracker
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController

internal class EditFocusListener(private val controller: ChatViewController) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        ClickTracker.trackFocusChange(v)
        if (hasFocus) {
            val view = controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
            view.visibility = View.GONE
        }
    }
}
