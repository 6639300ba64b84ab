/*
 * When the chat input gains focus, scrolls the chat list to the bottom and hides the bottom emoji
 * panel. Losing focus does nothing beyond the tracking call.
 */
package app.family.chat.listener

import android.view.View
import app.track.ClickTracker
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class EmojiPanelFocusListener(private val controller: FamilyViewController) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        ClickTracker.trackFocus(view)
        if (hasFocus) {
            controller.scrollToBottom()
            val emojiLayout: KPSwitchPanelLinearLayout? = controller.activity
                .findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
            // The !! throws if the activity layout has no chat_bottom_emoji_layout view.
            emojiLayout!!.visibility = View.GONE
        }
    }
}
