/*
 * Fetches one page of rooms filtered by a tag and builds a RoomItem for each entry of data.list,
 * numbering them after the rooms already loaded. It posts the same RoomListEvent type as the plain
 * room list. The event carries the caller's requestTag and this page's item count, and
 * onRequestFinish posts it. A failure calls onDataLoadFailed and posts a failed event with a count
 * of 0.
 */
package app.room.data

import com.obvovik.lanling.event.room.RoomListEvent
import com.obvovik.lanling.feature.room.model.RoomItem
import app.font.ApiUrls
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import app.list.ListData

class RoomTagListRequest(private val requestTag: Any, private val tag: String) : ListData<RoomItem, Any?>() {
    override fun doQueryData() {
        val builder = RequestBuilder.create(RoomListEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.LANLING_ROOM_TAG_LIST
        // The tag is sent as a query parameter and is the only difference from the plain room list
        // request.
        builder.requestData.addQueryData("tag", tag)
        listPageInfo.addPageParams(builder.requestData)
        builder.setRequestHandler(object : RequestCallback2<Any?, Any?> {
            override fun onRequestFail(failData: FailData) {
                onDataLoadFailed()
                RoomListEvent(requestTag, 0).fail().post()
            }

            override fun onRequestFinish(event: Any?) {
                (event as RoomListEvent).post()
            }

            override fun processOriginData(jsonData: Any?): Any {
                val data = jsonData as JsonData
                val listData = ArrayList<RoomItem>()
                // Example: with 40 rooms already loaded, the positions continue from 40; the first
                // page starts at 0.
                val offset = if (listPageInfo.isFirstPage()) 0 else listPageInfo.dataList.size
                data.optJson("data").optJson("list").toList().forEachIndexed { index, listItem ->
                    listData.add(RoomItem(index + offset, listItem))
                }
                this@RoomTagListRequest.onDataLoaded(data.optJson("data"), listData )
                // An empty list gives a count of 0, the same number that a failure posts.
                return RoomListEvent(requestTag, listData.size)
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any  = requestTag
}
