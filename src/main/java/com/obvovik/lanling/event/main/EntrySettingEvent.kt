/*
 * Parses the home entry-settings payload into typed fields. Each dialog entry is built from its
 * own sub-object, and the greeting titles, flags and buoy list are read alongside. All fields are
 * filled once, when the event is constructed.
 */
package com.obvovik.lanling.event.main

import app.vip.data.VipInfoData
import app.notice.model.ActionDialogInfo
import app.notice.model.ChatroomDialogInfo
import app.notice.model.FreeDialogInfo
import app.notice.model.TipDialogInfo
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class EntrySettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val lorsaFenEntry = ActionDialogInfo(
        jsonData.optJson("lorsaFen")
    )
    val rallaLiaEntry = FreeDialogInfo(
        jsonData.optJson("rallaLia")
    )
    val familyEntry = TipDialogInfo(
        jsonData.optJson("family")
    )
    val chatroomEntry = ChatroomDialogInfo(
        jsonData.optJson("chatroom")
    )
    /**
     * roomEntry and liveRoomEntry share the VipInfoData type but read different keys.
     */
    val roomEntry = VipInfoData(
        jsonData.optJson("lantaRen")
    )

    val liveRoomEntry = VipInfoData(
        jsonData.optJson("liveRoom")
    )

    val mainTitle = jsonData.optJson("greetingInfo").optString("mainTitle")
    val subTitle = jsonData.optJson("greetingInfo").optString("subTitle")

    val joinedFamily = jsonData.optBoolean("joinedFamily")
    /**
     * Each element of buoyList becomes one HomeBuoyItem, kept in payload order.
     */
    val buoyList = jsonData.optJson("buoyList").asList {
        HomeBuoyItem(it)
    }
    val listType = jsonData.optString("listType")
}
