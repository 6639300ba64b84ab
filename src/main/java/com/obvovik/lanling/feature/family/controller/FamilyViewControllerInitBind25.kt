package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.media.selector.MediaSelector
import app.util.ViewUtils
import kotlin.jvm.internal.Lambda

/**
 * Picks the video-capable selector or the plain one based on the intimacy total stored as a tag on
 * the camera button.
 */
class FamilyViewControllerInitBind25(val `this$0`: FamilyViewController) : Lambda<Unit>(1), Function1<View, Unit> {
  override fun invoke(it: View) {
    val intimacy = ViewUtils.getTag(`this$0`.activity.findViewById<ImageButton>(R.id.camera)) as Intimacy?
    val count = intimacy?.totalNum ?: 0.0
    if (count >= `this$0`.defaultType) {
      MediaSelector.getInstance().apply {
        mediaType = "tiny_video"
        requestId = 1
        // Both paths allow at most 9 items.
        maxCount = 9
      }.launchMatisse()
    } else {
      MediaSelector.getInstance().configure(9, true, 1)
    }
  }
}
