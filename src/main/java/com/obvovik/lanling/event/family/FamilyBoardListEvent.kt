/*
 * Builds a family board list by passing each element of the JSON list and its position into a
 * FamilyBoardItem, tagged with the caller's boardType.
 */
package com.obvovik.lanling.event.family

import app.util.ViewUtils

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilyBoardItem

import `in`.srain.cube.request.JsonData


class FamilyBoardListEvent(requestTag: Any, jsonData: JsonData, val boardType: String)
    : BaseJsonEvent(requestTag, jsonData) {

    val list = ViewUtils.mapIndexedList(jsonData.optJson("list").toList()) { json, index ->
        FamilyBoardItem(index, json, boardType)
    }

}
