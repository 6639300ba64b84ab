/*
 * Loads one page of a ranking board filtered by board type, time type and room id, and turns it
 * into BoardItem rows. doQueryData builds the request, adds paging parameters from listPageInfo
 * and enqueues it. The handler's processOriginData parses the "data" array and numbers each entry.
 * On the first page it posts the first three entries as a BoardTop3Event and passes only the rest
 * to onDataLoaded. onRequestFinish then posts the BoardListEvent that processOriginData returned,
 * and both events carry the constructor's tag.
 */
package com.obvovik.lanling.feature.board.data

import app.net2.RequestBuilder
import com.obvovik.lanling.event.board.BoardListEvent
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.model.BoardItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class BoardListViewData(private val tag: Any, private val requestUrl: String, private val boardType: String, private val timeType: String, val roomId: String = "") : ListData<BoardItem, Any>() {
    override fun getRequestTag(): Any? {
        return tag
    }

    override fun doQueryData() {
        val requestBuilder = RequestBuilder.create(BoardListEvent::class.java)
        requestBuilder.requestData.apply {
            setRequestUrl(this@BoardListViewData.requestUrl)
            addQueryData("boardType", boardType)
            addQueryData("timeType", timeType)
            addQueryData("roomId", roomId)
        }
        // Paging parameters are added last, so the page requested is whatever listPageInfo holds
        // when doQueryData runs.
        listPageInfo.addPageParams(requestBuilder.requestData)
        requestBuilder.request.setRequestHandler(object : RequestDefaultHandler<BoardListEvent, JsonData>() {
            override fun onRequestFinish(data: BoardListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): BoardListEvent {
                val dataList = originData.optJson("data")
                val isFirstPage = listPageInfo.isFirstPage()
                // Numbering continues from the rows already held. For example, with 20 rows loaded
                // the next page is numbered from 20 to 39.
                val startIndex = if (isFirstPage) {
                    0
                } else {
                    listPageInfo.dataList.size
                }
                val boardList = ArrayList<BoardItem>()
                var index = 0
                // A boardType of "girl" labels every item "ranking_list_attraction". Any other
                // value labels it "ranking_list_wealth".
                dataList.toList().forEach { it ->
                    boardList.add(BoardItem(index + startIndex, it,
                            if (boardType == "girl")
                                "ranking_list_attraction"
                            else
                                "ranking_list_wealth",
                            boardType))
                    index++
                }
                var shownBoardList: List<BoardItem> = boardList
                // On the first page the top three are posted separately and left out of the list
                if (isFirstPage) {
                    val top3Users = ArrayList<BoardItem>()
                    // minOf keeps short boards safe: with two entries, both go to the top three
                    // and the shown list is empty.
                    for (i in 0 until minOf(3, boardList.size)) {
                        top3Users.add(boardList[i])
                    }
                    BoardTop3Event(tag!!, top3Users).post()
                    shownBoardList = if (boardList.size > 3)
                        boardList.subList(3, boardList.size)
                    else
                        ArrayList()
                }
                // onDataLoaded receives the raw JSON, top three included, alongside the list to
                // display.
                onDataLoaded(dataList, shownBoardList)
                return BoardListEvent(tag)
            }

        })
        requestBuilder.request.enqueue()
    }

}
