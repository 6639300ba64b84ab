/*
 * RxJava mapping Function that wraps each JsonData in a new CommonActivityItem; the companion
 * holds one shared, stateless instance for reuse.
 */
package com.obvovik.lanling.feature.chat.controller

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

internal class JsonDataMapper : Function<JsonData, CommonActivityItem> {
    override fun apply(jsonData: JsonData): CommonActivityItem {
        return CommonActivityItem(jsonData)
    }

    companion object {
        val instance = JsonDataMapper()
    }
}
