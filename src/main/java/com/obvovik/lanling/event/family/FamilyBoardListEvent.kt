package com.obvovik.lanling.event.family

import app.base.utils.collections.map

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilyBoardItem

import `in`.srain.cube.request.JsonData

import io.reactivex.functions.BiFunction

/**
 * Each item receives its zero-based position in the list and the board type it was requested with.
 */
class FamilyBoardListEvent(requestTag: Any, jsonData: JsonData, val boardType: String)
    : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.optJson("list").toList()
            .map(BiFunction { json, index -> FamilyBoardItem(index, json, boardType) })

}
