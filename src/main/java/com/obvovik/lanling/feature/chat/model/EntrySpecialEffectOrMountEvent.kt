/*
 * Parses an event's JSON into display fields and prepares an image request for the background
 * picture.
 */
package com.obvovik.lanling.feature.chat.model

import app.context.CommonHelper
import app.image.DraweeImageRequest as ImageLoadParam
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class EntrySpecialEffectOrMountEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val dressUpType = jsonData.optString("dressUpType")
    val backgroundImg = jsonData.optString("backgroundImg")
    val desc = jsonData.optString("desc")
    val from = jsonData.optString("from")
    /**
     * Property initializers run top to bottom, so backgroundImg must stay declared above this line
     * or this call would not get the parsed value.
     */
    val loadParam = CommonHelper.buildFromBuilder(ImageLoadParam.Builder(), backgroundImg, 275, 93)
}
