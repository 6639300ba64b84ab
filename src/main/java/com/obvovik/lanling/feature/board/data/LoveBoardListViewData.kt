/*
 * Loads one page of the intimacy ranking, sending only timeType and the paging parameters. It
 * builds LoveBoardItem rows with the fixed label "ranking_list_intimacy". It follows the same flow
 * as the general board: entries under "data" are numbered from the count already held. On the
 * first page, the first three are posted as a LoveBoardTop3Event and dropped from the displayed
 * list. The handler returns a BoardListEvent carrying the tag, which onRequestFinish posts.
 */
package com.obvovik.lanling.feature.board.data

import app.net2.RequestBuilder
import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.event.board.LoveBoardTop3Event
import com.obvovik.lanling.feature.board.model.LoveBoardItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class LoveBoardListViewData(private val tag: Any, private val requestUrl: String, private val timeType: String) : ListData<LoveBoardItem, Any>() {
    override fun getRequestTag(): Any? {
        return tag
    }

    override fun doQueryData() {
        val requestBuilder = RequestBuilder.create(BoardListEvent::class.java)
        requestBuilder.requestData.apply {
            setRequestUrl(this@LoveBoardListViewData.requestUrl)
            addQueryData("timeType", timeType)
        }
        listPageInfo.addPageParams(requestBuilder.requestData)
        requestBuilder.request.setRequestHandler(object : RequestDefaultHandler<BoardListEvent, JsonData>() {
            override fun onRequestFinish(data: BoardListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): BoardListEvent {
                val dataList = originData.optJson("data")
                val isFirstPage = listPageInfo.isFirstPage()
                // A first page restarts numbering at 0, and later pages start at the size of
                // listPageInfo.dataList.
                val startIndex = if (isFirstPage) {
                    0
                } else {
                    listPageInfo.dataList.size
                }
                val boardList = ArrayList<LoveBoardItem>()
                var index = 0
                dataList.toList().forEach { it ->
                    boardList.add(LoveBoardItem(index + startIndex, it, "ranking_list_intimacy"))
                    index++
                }
                var shownBoardList: List<LoveBoardItem> = boardList
                // On the first page the top three are posted separately and left out of the list
                if (isFirstPage) {
                    val top3Users= ArrayList<LoveBoardItem>()
                    // With fewer than three entries, only those present are posted. Zero entries
                    // still post an event with an empty list.
                    for (i in 0 until minOf(3, boardList.size)) {
                        top3Users.add(boardList[i])
                    }
                    LoveBoardTop3Event(tag!!, top3Users).post()
                    // subList returns a view backed by boardList, not a copy.
                    shownBoardList = if (boardList.size > 3)
                        boardList.subList(3, boardList.size)
                    else
                        ArrayList()
                }
                // The untrimmed JSON array goes to onDataLoaded together with the trimmed item
                // list.
                onDataLoaded(dataList, shownBoardList)
                return BoardListEvent(tag)
            }
        })
        requestBuilder.request.enqueue()
    }
}
