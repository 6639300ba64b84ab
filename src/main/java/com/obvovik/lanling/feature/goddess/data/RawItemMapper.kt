/*
 * Maps each raw JSON list entry to a GoddessItem built directly from it, for
 * ViewUtils.mapJsonList.
 */
package com.obvovik.lanling.feature.goddess.data

import app.goddess.model.GoddessItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object RawItemMapper: Function<JsonData, GoddessItem> {

    override fun apply(rawItem: JsonData): GoddessItem {
        return GoddessItem(rawItem)
    }

}
