/*
 * Starts topic creation when a view is clicked. The topic name is read from the view's tag and
 * sent as the "topicName" parameter to the topic-create endpoint, with the reply parsed into a
 * TopicCreateEvent.
 */
package com.obvovik.lanling.feature.topic.controller

import android.view.View

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.topic.TopicCreateEvent

import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils

object TopicCreateClickListener: (View) -> Unit {
    override fun invoke(view: View) {
        // A null tag ends the click quietly, while a tag that is not a String fails the cast with
        // an exception.
        val content = ViewUtils.getTag(view) as String? ?: return
        val eventTag = Any()
        val request = JsonEventRequest(eventTag, TopicCreateEvent::class.java)
        CommonHelper.enqueueWithParam(request.requestData, ApiUrls.TOPIC_CREATE, "topicName", content, request)
    }
}
