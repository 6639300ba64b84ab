/*
 * Loads one page of guard entries for one of the two list kinds and hands the parsed items to the
 * ListData base class. doQueryData requests the URL chosen at construction and adds the current
 * paging parameters. When the response arrives, it turns each element of data.list into a
 * GuardLevelItem for "my_guard" or a GuardUserItem otherwise, and calls onDataLoaded. It then
 * posts a GuardListEvent that carries requestTag, so listeners can tell which loader it came from.
 */
package com.obvovik.lanling.feature.guard.data

import android.text.TextUtils
import app.font.ApiUrls
import app.guard.item.GuardItemBase
import app.guard.item.GuardLevelItem
import app.guard.item.GuardUserItem
import app.net2.RequestBuilder
import com.obvovik.lanling.event.guard.GuardListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class GuardListData(
    private val requestTag: Any,
    type: String
) : ListData<GuardItemBase, Any>() {
    /**
     * Any type other than exactly "my_guard", including null, selects the general list URL and
     * GuardUserItem parsing.
     */
    val isMyGuard: Boolean = TextUtils.equals(type, "my_guard")
    val requestUrl = if (isMyGuard) ApiUrls.myGuardListUrl else ApiUrls.guardListUrl

    override fun doQueryData() {
        val builder = RequestBuilder.create(GuardListEvent::class.java)
        builder.requestData.setRequestUrl(requestUrl)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<GuardListEvent, JsonData>() {
                override fun onRequestFinish(event: GuardListEvent) {
                    event.post()
                }

                // The event returned here is the one later passed to onRequestFinish, so the items
                // are already stored through onDataLoaded before the event is posted.
                override fun processOriginData(originData: JsonData): GuardListEvent {
                    val data = originData.optJson("data")
                    val itemList = ArrayList<GuardItemBase>()
                    val list = data.optJson("list").toList()
                    // Each JSON element becomes exactly one item, kept in server order.
                    list.forEach {
                        val guardItemBase = if (isMyGuard) {
                            GuardLevelItem(it)
                        } else {
                            GuardUserItem(it)
                        }
                        itemList.add(guardItemBase)
                    }
                    this@GuardListData.onDataLoaded(data, itemList)
                    return GuardListEvent(requestTag)
                }
            })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
