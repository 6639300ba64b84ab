/*
 * Pulls the room token out of a room-info response for RoomData.getRtcToken. It reports to the
 * callback in one of three ways: onSuccess with a non-blank token, onError with
 * IllegalArgumentException for a blank token, or onError with IllegalStateException when the
 * request fails.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.feature.room.model.RoomInfo
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.request.RequestCallback2

class RtcTokenHandler(private val callback: RequestCallback2<String>) : RequestDefaultHandler<String, JsonData>() {
    override fun onRequestFail(failData: FailData) {
        callback.onError(IllegalStateException("lib-av renewToken call failure"))
    }

    override fun processOriginData(originData: JsonData): String {
        val data = originData.optJson("data")
        // Only the token field of the parsed RoomInfo is used; the rest of the room info is
        // discarded.
        val token = RoomInfo(data).token
        return token
    }

    override fun onRequestFinish(token: String) {
        // A blank token is reported as an error, so callers never receive an empty string through
        // onSuccess.
        if(token.isBlank()) {
            callback.onError(IllegalArgumentException("lib-av renewToken error, token is blank"))
        } else {
            callback.onSuccess(token)
        }
    }
}
