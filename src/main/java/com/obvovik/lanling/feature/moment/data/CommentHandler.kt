/*
 * Wraps the reply to a comment request in a CommentMomentEvent that carries the request tag, uid
 * and fid, and posts it once the request finishes.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.detail.CommentMomentEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class CommentHandler(
        val requestTag: Any,
        val uid: String,
        val fid: String
) : RequestDefaultHandler<CommentMomentEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): CommentMomentEvent {
        return CommentMomentEvent(requestTag, originData, uid, fid)
    }

    override fun onRequestFinish(event: CommentMomentEvent) {
        event.post()
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)

        // A failed request still posts the same event type, built without a server reply and
        // marked with failData, so listeners get an event for both outcomes.
        CommentMomentEvent(requestTag, JsonData.create(""), uid, fid).fail(failData).post()
    }
}
