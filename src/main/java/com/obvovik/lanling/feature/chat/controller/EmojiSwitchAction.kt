/*
 * Click handler that opens or switches the bottom panel to chat_more_dialog_layout. Like the emoji
 * button, it has three cases: the panel is hidden, the panel is open and hasVisiblePanel is true
 * for that layout, or anything else, which goes to showQuadeLio.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class EmojiSwitchAction(
        private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        val keyboardPanel = controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        if (keyboardPanel.visibility != View.VISIBLE) {
            controller.showOnlyPanel(controller.activity.findViewById<View>(R.id.chat_more_dialog_layout))
            KPSwitchConflictUtil.showPanel(controller.activity.findViewById(R.id.chat_bottom_emoji_layout))
        } else if (controller.hasVisiblePanel(controller.activity.findViewById<View>(R.id.chat_more_dialog_layout))) {
            controller.showOnlyPanel(controller.activity.findViewById<View>(R.id.chat_more_dialog_layout))
        } else {
            controller.showQuadeLio()
        }
        // This call runs after every branch, so the audio record view is turned off whichever case
        // applied.
        controller.setAudioRecordVisible(false)
    }

}
