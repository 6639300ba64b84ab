package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift
import app.kit.base.ext.mapIndexed
import `in`.srain.cube.request.JsonData

class BackpackGiftListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each gift keeps its position in backPackList as its index.
     */
    val backPackList = jsonData.optJson("backPackList").mapIndexed { itemData, index -> BackpackGift(index, itemData) }
}
