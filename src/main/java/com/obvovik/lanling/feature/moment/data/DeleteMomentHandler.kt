/*
 * Builds a DeleteMomentEvent from the reply to a delete-moment request, with the request tag, uid
 * and fid, and posts it from onRequestFinish; failures are left to RequestDefaultHandler's own
 * handling.
 */
package com.obvovik.lanling.feature.moment.data

import com.obvovik.lanling.event.moment.DeleteMomentEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * [fid] 动态 ID
 * */
internal class DeleteMomentHandler(
        val requestTag: Any,
        val uid: String,
        val fid: String
) : RequestDefaultHandler<DeleteMomentEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): DeleteMomentEvent {
        return DeleteMomentEvent(requestTag, originData, uid, fid)
    }

    override fun onRequestFinish(data: DeleteMomentEvent) {
        data.post()
    }
}
