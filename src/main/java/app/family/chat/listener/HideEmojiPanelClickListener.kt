/*
 * Click handler that tracks the click and then hides the bottom emoji panel, the same hiding step
 * EmojiPanelFocusListener performs on focus.
 */
package app.family.chat.listener

import android.view.View
import app.track.ClickTracker
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class HideEmojiPanelClickListener(
    private val controller: FamilyViewController
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ClickTracker.trackClick(view)
        val emojiLayout: KPSwitchPanelLinearLayout? = controller.activity
            .findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        // Throws if chat_bottom_emoji_layout is missing from the activity's layout.
        emojiLayout!!.visibility = View.GONE
    }
}
