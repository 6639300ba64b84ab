package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Click handler for the "more" button that toggles the more-actions group inside the shared bottom
 * panel.
 */
class MorePanelClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // When the panel is hidden, show only this group and then open the panel. When it is already
    // open with another group, switch groups. Otherwise close it.
    if(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
      controller.showMediaPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
      KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
    else if (controller.isOtherPanelVisible(controller.activity.findViewById<FlexboxLayout?>(R.id.chat_more_dialog_layout))) {
      controller.showMediaPanel(controller.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
    } else {
      controller.hideEmojiPanel() }
    // Either way, the voice-record strip is hidden and its button deselected, so the two inputs
    // never show together.
    controller.activity.findViewById<TextView>(R.id.tv_record_audio).visibility = View.GONE
    controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = false
  }
}
