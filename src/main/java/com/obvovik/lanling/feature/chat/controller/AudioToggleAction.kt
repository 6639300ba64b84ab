/*
 * Click handler that toggles the voice-record view. If the record view is visible, it hides the
 * view and deselects the audio button. Otherwise it shows the view, selects the button and closes
 * the bottom emoji panel and the soft keyboard.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class AudioToggleAction(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        val audioRecordLayout = controller.activity.findViewById<TextView>(R.id.tv_record_audio)
        if (audioRecordLayout.visibility == View.VISIBLE) {
            audioRecordLayout.visibility = View.GONE
            controller.activity.findViewById<ImageButton>(R.id.audio).isSelected = false
        } else {
            audioRecordLayout.visibility = View.VISIBLE
            controller.activity.findViewById<ImageButton>(R.id.audio).isSelected = true
            controller.hasVisiblePanel(null)
            // Closing the bottom panel and the keyboard here leaves the record view as the only
            // input control in use while it is shown.
            KPSwitchConflictUtil.hidePanelAndKeyboard(controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
        }
    }

}
