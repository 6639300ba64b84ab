package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import m1.a.a.a.h

class DialogContent(jsonData: JsonData) : Serializable {
    val title = jsonData.optString("title")
    val content = jsonData.optString("content")
    /**
     * Valid is false when the check from h.a on title and content fails.
     */
    val valid = !h.a(arrayOf(title, content))
}
