package com.obvovik.lanling.feature.family.data

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.family.FamilyBoardListEvent
import com.obvovik.lanling.event.family.FamilyLoveBoardListEvent

/**
 * 家族榜单接口：成员榜（男/女）与情侣榜，按时间段查询
 */
class FamilyBoardData {

    companion object {

        /**
         * 成员榜；boardType 为 "girl" 或 "boy"，结果以 FamilyBoardListEvent 发出
         */
        fun getBoardList(requestTag: Any, familyId: String, boardType: String, timeType: String) {
            val request = RequestBuilder.create(FamilyBoardListEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_BOARD_LIST
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("boardType", boardType)
            request.requestData.addQueryData("timeType", timeType)
            request.request.setRequestHandler(BoardListHandler(requestTag, boardType))
            request.request.enqueue()
        }

        /**
         * 情侣榜，结果以 FamilyLoveBoardListEvent 发出
         */
        fun getLoveBoardList(requestTag: Any, familyId: String, timeType: String) {
            val request = RequestBuilder.create(FamilyLoveBoardListEvent::class.java)
            request.requestData.requestUrl = ApiUrls.FAMILY_LOVE_BOARD_LIST
            request.requestData.addQueryData("familyId", familyId)
            request.requestData.addQueryData("timeType", timeType)
            request.request.setRequestHandler(LoveBoardListHandler(requestTag))
            request.request.enqueue()
        }
    }
}
