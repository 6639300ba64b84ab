/*
 * Holds the image list from the response's data array, with each string wrapped as an ImageItem.
 */
package com.obvovik.lanling.event.user

import app.profile.model.ImageItem
import app.support.kotlin.ext.mapItems
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserMomentViewEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.optJson("data").asList<String>().mapItems {
        ImageItem(it)
    }
}
