package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import app.notice.model.ActionDialogInfo
import `in`.srain.cube.request.JsonData

class LorsaFenCheckEntryStatusEvent(requestTag: Any, jsonData: JsonData, val from: String) : BaseJsonEvent(requestTag, jsonData) {
    val entry: ActionDialogInfo
    init {
        // The entry data sits under the "lorsaFen" key, not at the top level.
        val data = jsonData.optJson("lorsaFen")
        // Built eagerly in init, so a missing "lorsaFen" object still yields an entry.
        entry = ActionDialogInfo(data)
    }
}
