/*
 * Loads one page of invite items for a given board type and reports it through the event bus.
 * doQueryData adds the page parameters and the boardType filter, parses data.list into
 * InviteItemModel rows, hands them to the ListData base through onDataLoaded, and posts an
 * InviteListItemEvent keyed by resultKey.
 */
package com.obvovik.lanling.feature.invite.data

import com.obvovik.lanling.event.invite.InviteListItemEvent
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.invite.item.InviteItemModel
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteListData constructor(private val boardType: String) : ListData<InviteItemModel, Any>(10) 
{
    /**
     * A new object for each instance. It is both the request tag and the key inside each posted
     * event, so listeners can tell this list's results from those of other lists.
     */
    private val resultKey = Any()

    override fun getRequestTag(): Any = resultKey

    override fun doQueryData() 
    {
        RequestBuilder.create(InviteListItemEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.INVITE_ITEM_LIST)
            listPageInfo.addPageParams(requestData)

            requestData.addQueryData("boardType", boardType)

            request.setPostEventWhenFail(true)

            request.setRequestHandler(object : RequestDefaultHandler<InviteListItemEvent, JsonData>() 
            {
                override fun processOriginData(originData: JsonData): InviteListItemEvent 
                {
                    val data = originData.optJson("data")
                    val items = ViewUtils.mapList(data.optJson("list").toList(), InviteListItemMapper)
                    onDataLoaded(data, items)

                    return InviteListItemEvent(resultKey)
                }

                override fun onRequestFinish(data: InviteListItemEvent) 
                {
                    data.post()
                }
            })
            request.enqueue()
        }
    }
}
