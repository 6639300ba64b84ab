/*
 * Loads pages of a family's voice-room hangup rooms. The play flag picks between two endpoints.
 * Each response's data.list entries become RoomInfo2 rows through HangupListMapper and are handed
 * to onDataLoaded. After that, a FamilyLantaRenHangupListEvent carrying the caller's requestTag is
 * posted so that screen can refresh.
 */
package com.obvovik.lanling.feature.family.data

import app.util.ViewUtils
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.family.model.RoomInfo2
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 家族语音房挂机列表
 */
class FamilyLantaRenHangupListData(private val requestTag: Any, val familyId: String, val type: String, val play: Boolean) : ListData<RoomInfo2, Any>() {
    override fun doQueryData() {
        val builder = RequestBuilder.create(FamilyLantaRenHangupListEvent::class.java)

        builder.requestData.setRequestUrl(if (play) ApiUrls.FAMILY_VOICE_ROOM_HANGUP_PLAY_LIST else ApiUrls.FAMILY_VOICE_ROOM_HANGUP_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        // The type filter is sent only for the non-play list; the play-list request carries only
        // familyId and the page parameters.
        if (!play) builder.requestData.addQueryData("type", type)

        // listPageInfo decides which page is asked for.
        listPageInfo.addPageParams(builder.requestData)

        builder.request.setRequestHandler(object : RequestDefaultHandler<FamilyLantaRenHangupListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): FamilyLantaRenHangupListEvent {
                val json = originData.optJson("data")

                // Rows are stored inside processOriginData, before onRequestFinish posts the
                // event, so listeners reacting to the event already see the new page.
                onDataLoaded(json, ViewUtils.mapList(json.optJson("list").toList(), HangupListMapper))

                return FamilyLantaRenHangupListEvent(requestTag)
            }

            override fun onRequestFinish(event: FamilyLantaRenHangupListEvent) {
                event.post()
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
