/*
 * Wraps the edit-announcement response in a FamilyEditAnnouncementEvent that also carries the
 * submitted announcement text, and posts it. A failure instead posts an ErrorMessageEvent with the
 * exception message.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class EditAnnouncementHandler(private val requestTag: Any,
                              private val announcement: String):RequestDefaultHandler<FamilyEditAnnouncementEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): FamilyEditAnnouncementEvent {
        val data=originData.optJson("data")
        // The announcement comes from the constructor, so the event holds the text that was sent,
        // whatever the "data" object contains.
        return FamilyEditAnnouncementEvent(requestTag, data, announcement)
    }

    override fun onRequestFinish(response: FamilyEditAnnouncementEvent) {
        super.onRequestFinish(response)
        response.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
