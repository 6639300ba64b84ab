/*
 * Toggles engine audio by setting playback and recording signal volume to 0 for mute or 100 for
 * unmute.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import app.av.call.agora.AVEventDispatcher

object MuteClickListener : Function1<View, Unit> {
  override fun invoke(it: View) {
    val dispatcher = AVEventDispatcher
    // An unselected view means mute next; a selected one means restore to 100.
    val mute = !it.isSelected
    val volume = if (mute) 0 else 100
    // Listeners are only notified when both volume adjustments succeed.
    val firstAdjusted = dispatcher.engine?.rtcEngine?.adjustPlaybackSignalVolume(volume) == 0
    val secondAdjusted = dispatcher.engine?.rtcEngine?.adjustRecordingSignalVolume(volume) == 0
    if (firstAdjusted && secondAdjusted) {
      dispatcher.onEngineMuteChanged(mute)
    }
  }
}
