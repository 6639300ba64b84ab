/*
 * Toggles the audio-record prompt on each click, using the prompt's visibility as the toggle state
 * and keeping the audio button's selected state in step with it.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

class AudioRecordClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    val audioRecord = controller.activity.findViewById<TextView>(R.id.tv_record_audio)
    if (audioRecord.visibility == View.VISIBLE) {
      audioRecord.visibility = View.GONE
      controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = false
    } else {
      audioRecord.visibility = View.VISIBLE
      controller.activity.findViewById<ImageButton>(R.id.audio_family).isSelected = true
      // Opening the prompt also passes null to the controller's isOtherPanelVisible and then hides
      // the emoji panel and keyboard through the panel-switch library, so they do not share the
      // bottom area with the recording prompt.
      controller.isOtherPanelVisible(null)
      KPSwitchConflictUtil.hidePanelAndKeyboard(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
  }
}
