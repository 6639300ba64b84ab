/*
 * Loads one page of invite records. The request gets the page parameters and the record-list URL.
 * data.list is mapped row by row into InviteRecordItem through this package's
 * InviteListItemMapper, and the rows go to onDataLoaded. An InviteListEvent keyed by resultKey is
 * posted when the request finishes.
 */
package com.obvovik.lanling.feature.inviteback.data

import com.obvovik.lanling.event.inviteback.list.InviteListEvent
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.invite.list.model.InviteRecordItem
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteListData : ListData<InviteRecordItem, Any>() 
{
    /**
     * A new object for each instance, used both as the request tag and as the key in each posted
     * event.
     */
    private val resultKey = Any()

    override fun getRequestTag(): Any = resultKey

    override fun doQueryData() 
    {
        RequestBuilder.create(InviteListEvent::class.java).run {
            listPageInfo.addPageParams(requestData)
            requestData.setRequestUrl(ApiUrls.INVITE_RECORD_LIST)
            request.setRequestHandler(object : RequestDefaultHandler<InviteListEvent, JsonData>() 
            {
                override fun onRequestFinish(response: InviteListEvent?) 
                {
                    response?.post()
                }

                override fun processOriginData(originData: JsonData): InviteListEvent 
                {
                    val data = originData.optJson("data")
                    val items = ViewUtils.mapList(data.optJson("list").toList(), InviteListItemMapper)
                    onDataLoaded(data, items)

                    return InviteListEvent(resultKey)
                }
            })
            request.enqueue()
        }
    }
}
