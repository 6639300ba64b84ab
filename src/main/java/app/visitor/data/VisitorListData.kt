/*
 * Loads the visitor list page by page and, separately, a ranked top-visitor list. Each JSON
 * response becomes FootprintData items, and the result is announced by posting an event.
 * doQueryData builds and enqueues the paged request. Its callback parses the page, feeds ListData
 * through onDataLoaded and posts a VisitorListEvent carrying listKey. requestTopList uses
 * TopListRequestCallback, which only posts a VisitorTopListEvent and leaves ListData's state
 * untouched.
 */
package app.visitor.data

import app.font.ApiUrls
import app.footprint.model.FootprintData
import app.net2.RequestBuilder
import com.obvovik.lanling.event.visitor.VisitorListEvent
import com.obvovik.lanling.event.visitor.VisitorTopListEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.list.ListData
import lib.request.RequestCallback2

class VisitorListData : ListData<FootprintData, Any>() {

    /**
     * One object per instance, used both as the request tag and as the key inside every
     * VisitorListEvent this instance builds.
     */
    val listKey = Any()

    override fun getRequestTag(): Any {
        return listKey
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(VisitorListEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.VISITOR_LIST)
        }
        // The paging parameters held by listPageInfo are added to the request data before enqueue,
        // so the query carries the page to load.
        listPageInfo.addPageParams(builder.requestData)
        @Suppress("UNCHECKED_CAST")
        builder.request.setRequestHandler((object : RequestCallback2<Any?, Any?> {
            override fun processOriginData(originData: Any?): Any {

                val jsonData = (originData as JsonData).optJson("data")
                val list = ArrayList<FootprintData>()
                jsonData.optJson("list").toList().forEach { data ->
                    list.add(FootprintData(data))
                }
                // The parsed page goes into ListData before the event is built, so handlers of the
                // posted event see the updated data.
                onDataLoaded(jsonData, list)

                return VisitorListEvent(listKey)
            }

            override fun onRequestFinish(e: Any?) {
                (e as VisitorListEvent).post()
            }

            override fun onRequestFail(failData: FailData?) {}
        }) as RequestCallback2<VisitorListEvent, JsonData>)

        builder.request.enqueue()
    }


    class TopListRequestCallback : RequestCallback2<Any?, Any?> {
        override fun processOriginData(originData: Any?): Any {
            val jsonData = (originData as JsonData).optJson("data")
            val list = ArrayList<FootprintData>()
            // Here "data" itself is the array, unlike the main list where items sit under
            // "data.list". Every item is marked hasRank.
            jsonData.toList().forEach { data ->
                list.add(FootprintData(data).apply {
                    hasRank = true
                })
            }
            val event = VisitorTopListEvent(list)
            return event
        }

        override fun onRequestFinish(e: Any?) {
            (e as VisitorTopListEvent).post()
        }

        override fun onRequestFail(failData: FailData?) {}
    }

    fun requestTopList() {
        val builder = RequestBuilder.create(VisitorTopListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.VISITOR_TOP_LIST)
        val callback = TopListRequestCallback()
        @Suppress("UNCHECKED_CAST")
        builder.request.setRequestHandler(callback as RequestCallback2<VisitorTopListEvent, JsonData>)
        builder.request.enqueue()
    }
}
