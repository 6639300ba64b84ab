/*
 * Parses a chest coin receive reply and keeps only its type string.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestReceiveCoinEvent constructor(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

    val type = jsonData.optString("type")
}
