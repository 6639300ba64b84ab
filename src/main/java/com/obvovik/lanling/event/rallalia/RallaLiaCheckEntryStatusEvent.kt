package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import app.notice.model.FreeDialogInfo

import `in`.srain.cube.request.JsonData

class RallaLiaCheckEntryStatusEvent(requestTag: Any, jsonData: JsonData, val from: String) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Entry data is read from the nested "rallaLia" object; from records which caller asked.
     */
    val entry = FreeDialogInfo(jsonData.optJson("rallaLia"))
}
