/*
 * Turns a board list response into a FamilyBoardListEvent tagged with the request tag and board
 * type, and posts that event when the request finishes.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyBoardListEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Request handler for family board list data.
 */
class BoardListHandler(
    private val requestTag: Any,
    private val boardType: String
) : RequestDefaultHandler<FamilyBoardListEvent, JsonData>() {

    override fun onRequestFinish(event: FamilyBoardListEvent?) {
        super.onRequestFinish(event)
        // The event is nullable here, so nothing is posted when no event was produced.
        event?.post()
    }

    override fun processOriginData(originData: JsonData): FamilyBoardListEvent {
        val data = originData.optJson("data")
        return FamilyBoardListEvent(requestTag, data, boardType)
    }
}
