package com.obvovik.lanling.feature.chat.controller

import android.view.View
import android.widget.ImageButton
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.media.selector.MediaSelector

/**
 * Opens the media selector from the camera button. Once the intimacy `totalNum` read from the
 * button reaches `queueCapacity`, only a tiny video can be recorded and longer ones are refused
 * with a hint; below it the regular selector opens.
 */
internal class MediaCaptureClickHandler(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        val intimacy = ViewUtils.getViewTag(controller.activity.findViewById<ImageButton>(R.id.camera)) as Intimacy?
        if ((intimacy?.totalNum ?: 0.0) >= controller.queueCapacity) {
            val selector = MediaSelector.instance
            val hint = ViewUtils.getString(com.bellenor.coudui.R.string.camera_video_longer_than_15s)
            // Every selector field is set before start(), because start() reads the shared
            // singleton instance as it stands.
            selector.mediaType = "tiny_video"
            selector.maxCount = 1
            selector.requestId = 3
            selector.keyword = hint
            selector.launchMatisse()
        } else {
            // The else path sets none of these fields itself and goes through selectMedia with the
            // same count of 1 and mode 3.
            MediaSelector.instance.configure(1, true, 3)
        }
    }
}
