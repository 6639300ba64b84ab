/*
 * Loads one page of the week-star ranking, sending time and boardType with the paging parameters.
 * Entries are read from the "boardUserStateInfo" array nested inside "data", not from "data"
 * itself. Each entry becomes a WeekStarBoardItem numbered from the count already held. On the
 * first page, the first three are posted as a WeekStarBoardTop3Event and left out of the list
 * handed to onDataLoaded. onRequestFinish then posts the returned WeekStarBoardListEvent, which
 * carries the same tag.
 */
package com.obvovik.lanling.feature.board.data

import app.net2.RequestBuilder
import com.obvovik.lanling.event.board.WeekStarBoardListEvent
import com.obvovik.lanling.event.board.WeekStarBoardTop3Event
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * All constructor values are public vals, unlike the other board loaders, which keep them private.
 */
class WeekStarBoardListViewData(val tag: Any, val requestUrl: String, val time: String, val boardType: String) : ListData<WeekStarBoardItem, Any>() {
    override fun getRequestTag(): Any? {
        return tag
    }

    override fun doQueryData() {
        val requestBuilder = RequestBuilder.create(WeekStarBoardListEvent::class.java)
        requestBuilder.requestData.apply {
            setRequestUrl(this@WeekStarBoardListViewData.requestUrl)
            addQueryData("time", time)
            addQueryData("boardType", boardType)
        }
        listPageInfo.addPageParams(requestBuilder.requestData)
        requestBuilder.request.setRequestHandler(object : RequestDefaultHandler<WeekStarBoardListEvent, JsonData>() {
            override fun onRequestFinish(data: WeekStarBoardListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): WeekStarBoardListEvent {
                // The array is reached through two optJson calls, one level deeper than in the
                // other boards.
                val dataList = originData.optJson("data").optJson("boardUserStateInfo")
                val isFirstPage = listPageInfo.isFirstPage()
                val startIndex = if (isFirstPage) {
                    0
                } else {
                    listPageInfo.dataList.size
                }
                val boardList = ArrayList<WeekStarBoardItem>()
                var index = 0
                // A boardType of "star" labels items "ranking_list_week_star". Any other value
                // labels them "ranking_list_week_star_rich".
                dataList.toList().forEach { it ->
                    boardList.add(WeekStarBoardItem(index + startIndex, it,
                            if (boardType == "star")
                                "ranking_list_week_star"
                            else
                                "ranking_list_week_star_rich",
                            boardType))
                    index++
                }
                var shownBoardList: List<WeekStarBoardItem> = boardList
                // On the first page the top three are posted separately and left out of the list
                if (isFirstPage) {
                    val top3Users = ArrayList<WeekStarBoardItem>()
                    for (i in 0 until minOf(3, boardList.size)) {
                        top3Users.add(boardList[i])
                    }
                    WeekStarBoardTop3Event(tag, top3Users).post()
                    // A first page of exactly three entries displays nothing below the podium.
                    shownBoardList = if (boardList.size > 3)
                        boardList.subList(3, boardList.size)
                    else
                        ArrayList()
                }
                // The raw nested array and the trimmed list are passed together.
                onDataLoaded(dataList, shownBoardList)
                return WeekStarBoardListEvent(tag)
            }
        })
        requestBuilder.request.enqueue()
    }

}
