package com.obvovik.lanling.feature.family.controller

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import kotlin.jvm.internal.Lambda
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Click handler for the media tease group in the shared bottom panel, using the same three-way
 * toggle as the more-actions button.
 */
class FamilyViewControllerInitBind21(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    // Hidden panel: show this group, then open the panel. Another group visible: switch. Already
    // showing this group: close.
    if(`this$0`.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
      `this$0`.showMediaPanel(`this$0`.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
      KPSwitchConflictUtil.showPanel(`this$0`.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
    else if (`this$0`.isOtherPanelVisible(`this$0`.activity.findViewById<RecyclerView?>(R.id.chat_media_tease_layout))) {
      `this$0`.showMediaPanel(`this$0`.activity.findViewById<RecyclerView>(R.id.chat_media_tease_layout))
    } else {
      `this$0`.hideEmojiPanel() }
  }
}
