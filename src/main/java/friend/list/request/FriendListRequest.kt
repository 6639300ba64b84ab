/*
 * Loads one page of a user list from a server URL and turns it into FriendItem rows. doQueryData
 * builds the request from getListUrl, which subclasses override to change only the endpoint, and
 * adds the current page parameters. Parsed items go to onDataLoaded, and each user is also stored
 * in UserCache. Success and failure both end in a FriendListEvent carrying this instance's
 * eventOwner, so listeners can tell which list produced it.
 */
package friend.list.request

import app.net2.RequestBuilder
import app.ui.common.UserCache
import app.font.HttpConfig
import com.obvovik.lanling.event.friend.FriendListEvent
import com.obvovik.lanling.feature.friend.model.FriendItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

open class FriendListRequest<ItemType, RequestType> : ListData<FriendItem, Any>() {
    /**
     * Fresh per instance; it is both the request tag and the owner stamped on each
     * FriendListEvent.
     */
    private val eventOwner = Any()

    override fun getRequestTag(): Any {
        return this.eventOwner
    }

    open fun getListUrl(): String {
        return HttpConfig.LANLING_FRIEND_LIST
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(FriendListEvent::class.java)
        builder.requestData.setRequestUrl(getListUrl())
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<FriendListEvent, JsonData>() {
            override fun onRequestFail(failData: FailData) {
                this@FriendListRequest.onDataLoadFailed()
                // Failures are always flagged as a refresh, whichever page was asked for.
                FriendListEvent(this@FriendListRequest.eventOwner, true).fail().post()
            }

            override fun onRequestFinish(event: FriendListEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): FriendListEvent {
                val json = originData.optJson("data")
                val rawList = json.optJson("list").toList()
                val result = ArrayList<FriendItem>()
                // Read before onDataLoaded runs below, so it describes the page state from before
                // this result.
                val isRefresh = this@FriendListRequest.listPageInfo.isFirstPage()
                // Positions continue after the items already loaded unless this is the first page
                val startIndex = if (isRefresh) 0 else this@FriendListRequest.listPageInfo.items.size
                // With 20 items already held and three new entries, the new items get positions
                // 20, 21 and 22.
                var index = 0
                for (item in rawList) {
                    val friendItem = FriendItem(startIndex + index, item)
                    result.add(friendItem)
                    UserCache.INSTANCE.putUser(friendItem.user)
                    index++
                }
                this@FriendListRequest.onDataLoaded(json, result)
                return FriendListEvent(this@FriendListRequest.eventOwner, isRefresh)
            }

        })
        builder.request.enqueue()
    }
}
