package com.obvovik.lanling.feature.chat.controller

import android.view.View
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Toggles the quick words panel as EmojiSwitchAction toggles the more panel: opens the bottom
 * container with it alone, switches to it from another panel, and closes it when it is showing.
 */
internal class CommonWordsPanelAction(
        private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        val wordsPanel = controller.activity.findViewById<View>(R.id.chat_common_words_layout)
        val keyboardPanel = controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        if (keyboardPanel.visibility != View.VISIBLE) {
            controller.showOnlyPanel(wordsPanel)
            KPSwitchConflictUtil.showPanel(keyboardPanel)
        } else if (controller.hasVisiblePanel(wordsPanel)) {
            controller.showOnlyPanel(wordsPanel)
        } else {
            controller.showQuadeLio()
        }
    }

}
