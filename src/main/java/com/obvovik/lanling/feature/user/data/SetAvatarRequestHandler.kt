/*
 * Handles the reply to an avatar upload. On success, the "data" object becomes a
 * UserSetProfileEvent that is posted, followed by a success toast. On failure, an event with an
 * empty map is marked failed and posted, so listeners on requestTag hear back either way.
 */
package com.obvovik.lanling.feature.user.data

import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.bellenor.coudui.R

import app.core.ToastHelper

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetAvatarRequestHandler(private val requestTag: Any): RequestDefaultHandler<UserSetProfileEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        val data = JsonData.newMap()
        UserSetProfileEvent(requestTag, data).fail().post()
    }

    override fun onRequestFinish(event: UserSetProfileEvent?) {
        super.onRequestFinish(event)
        // A null event skips the post, but the success toast still appears.
        event?.post()
        ToastHelper.getInstance().showToast(R.string.user_profile_upload_avatar_success)
    }

    override fun processOriginData(originData: JsonData): UserSetProfileEvent {
        val data = originData.optJson("data")
        return UserSetProfileEvent(requestTag, data)
    }
}
