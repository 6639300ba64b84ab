/*
 * Picks how to open the media selector from the intimacy stored as a tag on the camera button,
 * opening it for up to nine tiny videos when the intimacy total reaches the controller's
 * defaultType and otherwise calling its configure method.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.ImageButton
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.media.selector.MediaSelector
import app.util.ViewUtils

class AlbumClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    val intimacy = ViewUtils.getTag(controller.activity.findViewById<ImageButton>(R.id.camera)) as Intimacy?
    val count = intimacy?.totalNum ?: 0.0
    if (count >= controller.defaultType) {
      MediaSelector.getInstance().apply {
        mediaType = "tiny_video"
        requestId = 1
        maxCount = 9
      }.launchMatisse()
    } else {
      MediaSelector.getInstance().configure(9, true, 1)
    }
  }
}
