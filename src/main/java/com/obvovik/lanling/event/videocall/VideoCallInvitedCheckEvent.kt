/*
 * Wraps an invitation check response in a serializable InvitedInfo holding the user, call
 * parameters, a call flag and two text lines.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class VideoCallInvitedCheckEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(
    requestTag, jsonData
) {
    /**
     * InvitedInfo reads from the same root payload, not a nested object.
     */
    val invitedStatus = InvitedInfo(jsonData)

    class InvitedInfo(jsonData: JsonData) : Serializable {
        val femaleUser = User.fromJson(jsonData.optJson("user"))
        val videoCall = CallParams.fromJson(jsonData.optJson("callParams"))
        val call = jsonData.optBoolean("call")
        val content1 = jsonData.optString("content1")
        val content2 = jsonData.optString("content2")
    }
}
