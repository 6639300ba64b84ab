/*
 * Sends a like or unlike request for a moment card and, for likes only, first logs an analytics
 * event. The reply's data object becomes a LikeMomentEvent, which is posted when the request
 * finishes.
 */
package com.obvovik.lanling.feature.moment.data

import android.os.Bundle

import app.analytics.EventLogger
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.moment.card.UserCardItem
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.analytics.Analytics

object MomentData {
    /**
     * 点赞动态
     * */
    @JvmStatic
    fun likeMoment(requestTag: Any, moment: UserCardItem, like: Boolean) {
        // Unlikes are not logged; for a like the bundle is logged and then sendEvent is called.
        if (like) {
            // 点赞统计
            Bundle().apply {
                putString("from", moment.source)
                if (moment.feed.type.isNotBlank()) {
                    putString("moment_type", moment.feed.type)
                }
                // Only the first topic is reported; when there are no topics, the literal string
                // "null" is sent rather than a null value.
                putString("tag", if (moment.topics.isEmpty()) "null" else moment.topics[0].topicName)
            }.let {
                (Analytics.getInstance().logger as EventLogger?)?.logEvent("like_moment", it)
            }
            Analytics.getInstance().sendEvent()
        }

        val builder = RequestBuilder.create(LikeMomentEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.LIKE_MOMENT_URL)
        builder.requestData.addPostData("fid", moment.feed.id)
        // Example: like = false sends status "disable" and skips all of the analytics above.
        builder.requestData.addPostData("status", if (like) "enable" else "disable")
        builder.request.setRequestHandler(object : RequestDefaultHandler<LikeMomentEvent, JsonData>() {
            override fun onRequestFinish(event: LikeMomentEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): LikeMomentEvent {
                // The event takes the feed id and the author's uid from the card rather than from
                // the reply, so listeners can match it to the moment.
                return LikeMomentEvent(requestTag, moment.feed.id, moment.user.uid, originData.optJson("data"))
            }
        })
        builder.request.enqueue()
    }
}
