/*
 * Builds a DeleteCommentEvent from the reply to a delete-comment request, with the request tag,
 * fid and cid, and posts it when the request finishes; failures are left to
 * RequestDefaultHandler's own handling.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

internal class DeleteCommentHandler(
        val requestTag: Any,
        val fid: String,
        val cid: String
) : RequestDefaultHandler<DeleteCommentEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): DeleteCommentEvent {
        return DeleteCommentEvent(requestTag, originData, fid, cid)
    }

    override fun onRequestFinish(data: DeleteCommentEvent) {
        data.post()
    }
}
