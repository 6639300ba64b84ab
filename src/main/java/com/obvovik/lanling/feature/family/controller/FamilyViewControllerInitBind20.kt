package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.obvovik.lanling.R
import kotlin.jvm.internal.Lambda
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Click handler for the "more" button that toggles the more-actions group inside the shared bottom
 * panel.
 */
class FamilyViewControllerInitBind20(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    // When the panel is hidden, show only this group and then open the panel. When it is already
    // open with another group, switch groups. Otherwise close it.
    if(`this$0`.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
      `this$0`.showMediaPanel(`this$0`.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
      KPSwitchConflictUtil.showPanel(`this$0`.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
    else if (`this$0`.isOtherPanelVisible(`this$0`.activity.findViewById<FlexboxLayout?>(R.id.chat_more_dialog_layout))) {
      `this$0`.showMediaPanel(`this$0`.activity.findViewById<FlexboxLayout>(R.id.chat_more_dialog_layout))
    } else {
      `this$0`.hideEmojiPanel() }
    // Either way, the voice-record strip is hidden and its button deselected, so the two inputs
    // never show together.
    `this$0`.activity.findViewById<TextView>(R.id.tv_record_audio).visibility = View.GONE
    `this$0`.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = false
  }
}
