/*
 * Wraps one dated group in a positioned list: a date string plus the rows parsed from its
 * "dataList" array.
 */
package com.obvovik.lanling.feature.charming.model

import app.charming.log.item.LanneVikRow
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase
import io.reactivex.functions.Function

class LanneVikItem(
    position: Int,
    jsonData: JsonData
) : ListPositionedItemBase(position) {
    val date: String = jsonData.optString("date")

    /**
     * Each entry of "dataList" becomes one LanneVikRow through LanneVikSubItemFactory.
     */
    val subList: List<LanneVikRow> = ViewUtils.mapList(
        jsonData.optJson("dataList"),
        LanneVikSubItemFactory
    )

    /**
     * Always 0, so every item of this type shares a single view type.
     */
    override fun getViewType(): Int {
        return 0
    }

    /**
     * A stateless singleton, so one instance serves every mapList call. It wraps each array entry
     * as a LanneVikRow.
     */
    object LanneVikSubItemFactory : Function<JsonData, LanneVikRow> {
        @Throws(Exception::class)
        override fun apply(itemData: JsonData): LanneVikRow {
            return LanneVikRow(itemData)
        }
    }


}
