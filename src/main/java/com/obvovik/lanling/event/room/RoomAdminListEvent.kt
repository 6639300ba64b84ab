/*
 * Parses a room administrator reply, turning each entry under "administrators" into a
 * UserAvatarItem through ViewUtils.jsonToList at construction.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.lantaren.auction.model.UserAvatarItem
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class RoomAdminListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = ViewUtils.jsonToList(jsonData.optJson("administrators")) { item: JsonData ->
        UserAvatarItem(item)
    }
}
