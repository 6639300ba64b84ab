/*
 * Fills the topic detail screen from a TopicDetailsEvent on the main thread, and skips events
 * whose request tag does not match the activity's. Glide fetches the header background as a bitmap
 * and hands it to TopicImageTarget, which scales and applies it when ready, so the texts appear
 * before the image.
 */
package app.topic.detail

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.topic.TopicDetailsEvent
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import common.extension.bindTopicItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.Glide

class TopicDetailEventHandler(private val activity: TopicDetailActivity) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicDetailsEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) return
        with(activity.viewBinding) {
            title.text = event.topicItem.topicName
            topicTitle.text = event.topicItem.topicName
            topicDesc.text = event.topicItem.desc
            // load the background as a bitmap and hand it to TopicImageTarget
            val bitmapRequest = Glide.with(topicImage).asBitmap()
            bitmapRequest.load(event.background)
            bitmapRequest.into(TopicImageTarget(activity))
            bindTopicItem(publishButton, event.topicItem)
        }
    }
}
