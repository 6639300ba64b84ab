/*
 * Event carrying one boolean, read from the response's top-level "status" key rather than from a
 * nested object.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class HasFirstEnterChatRoom(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val status = jsonData.optBoolean("status")
}
