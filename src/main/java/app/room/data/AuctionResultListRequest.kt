/*
 * Loads one page of auction results for a given user and auction. It turns each JSON entry into an
 * AuctionResultItem with a running position, stores each item's user in UserCache, and hands the
 * page to onDataLoaded. doQueryData builds the request with the user, auction and page parameters,
 * then enqueues it. processOriginData returns an AuctionResultListEvent carrying requestTag and
 * the first-page flag, and onRequestFinish posts that event. On failure, onDataLoadFailed is
 * called and a failed event with the same tag, marked as first page, is posted.
 */
package app.room.data

import com.obvovik.lanling.event.room.AuctionResultListEvent
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import app.font.ApiUrls
import app.ui.common.UserCache
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import app.list.ListData

open class AuctionResultListRequest(private val userId: String, private val auction: String) : ListData<AuctionResultItem, Any>() {

    /**
     * A fresh object for each instance, returned by getRequestTag and put on every event, so
     * events from this list can be told apart from other lists' events.
     */
    @JvmField
    val requestTag: Any = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.create(AuctionResultListEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.LANLING_ROOM_AUCTION_RESULT_LIST
        builder.requestData.addQueryData("userid", userId)
        builder.requestData.addQueryData("auction", auction)
        listPageInfo.addPageParams(builder.requestData)
        builder.setRequestHandler(object : RequestCallback2<Any?, Any?> {

            override fun onRequestFinish(event: Any?) {
                (event as AuctionResultListEvent).post()
            }

            override fun onRequestFail(failData: FailData) {
                onDataLoadFailed()
                AuctionResultListEvent(requestTag, true).fail().post()
            }

            override fun processOriginData(jsonData: Any?): Any {
                val origin = jsonData as JsonData
                val rawList = origin.optJson("data").toList()
                val listData = ArrayList<AuctionResultItem>()
                // Read once, before onDataLoaded runs, and reused both for the offset and for the
                // returned event.
                val isFirstPage = listPageInfo.isFirstPage()
                // positions continue after the items already loaded
                val offset = if (isFirstPage) 0 else listPageInfo.dataList.size
                // Example: with 20 items already loaded, a later page of 10 entries gets positions
                // 20 to 29; on the first page the positions start at 0.
                rawList.forEachIndexed { listIndex, json ->
                    val item = AuctionResultItem(listIndex + offset, json)
                    listData.add(item)
                    UserCache.INSTANCE.putUser(item.user)
                }

                // Receives the whole response object, unlike the room lists, which pass only the
                // "data" object.
                this@AuctionResultListRequest.onDataLoaded(origin, listData)
                return AuctionResultListEvent(requestTag, isFirstPage)
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any = requestTag
}
