/*
 * Wraps a reply listing backpack gifts and turns each backPackList item into a BackpackGift.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import app.util.ViewUtils
import io.reactivex.functions.BiFunction
import `in`.srain.cube.request.JsonData

class BackpackGiftListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each gift gets its position in the list, so the first gift has index 0.
     */
    val backPackList = ViewUtils.mapJsonListIndexed(jsonData.optJson("backPackList"), BiFunction<JsonData, Int, BackpackGift> { itemData, index -> BackpackGift(index, itemData) })
}
