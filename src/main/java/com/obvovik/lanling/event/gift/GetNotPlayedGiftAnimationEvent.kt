/*
 * Treats the whole reply as a list of gifts, each given its list position as index.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class GetNotPlayedGiftAnimationEvent(requestTag: Any, jsonData: JsonData):BaseJsonEvent(requestTag, jsonData) {
    val gifts = jsonData.toList().mapIndexed { index, it -> NormalGift(index, it) }
}
