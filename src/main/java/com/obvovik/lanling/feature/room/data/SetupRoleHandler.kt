/*
 * Wraps the "data" object of a role-change response in a SetRoleEvent under the caller's tag, then
 * posts the event and shows a success toast when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.action.SetRoleEvent
import app.core.ToastHelper
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetupRoleHandler(val requestTag: Any) : RequestDefaultHandler<SetRoleEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): SetRoleEvent {
        val data = originData.optJson("data")
        return SetRoleEvent(requestTag, data)
    }

    override fun onRequestFinish(event: SetRoleEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        event.post()
        // The confirming toast comes after the event is posted, and it appears only when the
        // request finishes successfully.
        ToastHelper.getInstance().showToast("设置成功", true)
    }
}
