package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Click handler for the media tease group in the shared bottom panel, using the same three-way
 * toggle as the more-actions button.
 */
class TeasePanelClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // Hidden panel: show this group, then open the panel. Another group visible: switch. Already
    // showing this group: close.
    if(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
      controller.showMediaPanel(controller.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
      KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
    else if (controller.isOtherPanelVisible(controller.activity.findViewById<RecyclerView?>(R.id.chat_media_tease_layout))) {
      controller.showMediaPanel(controller.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
    } else {
      controller.hideEmojiPanel() }
  }
}
