/*
 * Parses a chat room ban reply and exposes only the hadBan flag read from the JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ChatRoomBanUserEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val hadBan = jsonData.optBoolean("hadBan")

}
