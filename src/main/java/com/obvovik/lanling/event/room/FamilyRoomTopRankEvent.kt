/*
 * Parses a top-rank reply whose JSON itself is the list, mapping each element to a RoomRankItem
 * through ViewUtils.mapList.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class FamilyRoomTopRankEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)  {

    val rankList = ViewUtils.mapList(jsonData.toList()) { it: JsonData -> RoomRankItem(it) }
}
