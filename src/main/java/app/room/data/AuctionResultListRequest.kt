package app.room.data

import com.obvovik.lanling.event.room.AuctionResultListEvent
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import app.font.ApiUrls
import app.ui.common.UserCache
import app.core.request.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import m1.a.a.h.g
import m1.a.a.k.d.h

/**
 * Pages auction results for a user; each item's position continues across pages.
 */
open class AuctionResultListRequest(private val userId: String, private val auction: String) : h<AuctionResultItem, Any>() {

    val requestTag: Any = Any()

    override fun a() {
        val builder = RequestBuilder.create(AuctionResultListEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.LANLING_ROOM_AUCTION_RESULT_LIST
        builder.requestData.addQueryData("userid", userId)
        builder.requestData.addQueryData("auction", auction)
        // Adds the paging parameters to the request before it is sent.
        a_21.a(builder.requestData)
        builder.request.setRequestHandler(object : g {

            override fun onRequestFinish(event: Any?) {
                (event as AuctionResultListEvent).post()
            }

            override fun onRequestFail(failData: FailData) {
                // A failure clears this flag and posts a failed event marked as first page.
                b_3 = false
                AuctionResultListEvent(requestTag, true).fail().post()
            }

            override fun processOriginData(jsonData: Any?): Any {
                val origin = jsonData as JsonData
                val rawList = origin.optJson("data").toList()
                val listData = ArrayList<AuctionResultItem>()
                // On the first page positions restart at 0; otherwise they follow the loaded
                // count, e.g. 20 loaded gives 20, 21, ...
                val isFirstPage = a_21.b()
                // positions continue after the items already loaded
                val offset = if (isFirstPage) 0 else a_21.a.size
                rawList.forEachIndexed { listIndex, json ->
                    val item = AuctionResultItem(listIndex + offset, json)
                    listData.add(item)
                    // Each item's user is cached as it is parsed.
                    UserCache.putUser(item.user)
                }

                // Stores the page before the event is returned, so listeners see the updated list.
                this@AuctionResultListRequest.a(origin, listData)
                return AuctionResultListEvent(requestTag, isFirstPage)
            }
        })
        builder.request.enqueue()
    }

    override fun d(): Any = requestTag
}
