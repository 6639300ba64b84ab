package com.obvovik.lanling.feature.inviteback.data

import com.obvovik.lanling.event.inviteback.board.InviteBoardListEvent
import com.obvovik.lanling.feature.inviteback.model.InviteBoardItem
import app.net2.RequestBuilder
import app.font.ApiUrls
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * Paged invite board list; each item is built with its position in the list.
 */
class InviteBoardListData constructor() : ListData<InviteBoardItem, Any>() 
{
    /**
     * Private key so only this list's events are matched.
     */
    private val resultKey = Any()

    override fun getRequestTag(): Any = resultKey

    override fun doQueryData() 
    {
        RequestBuilder.create(InviteBoardListEvent::class.java).run {
            // Page params go on before the URL; both only fill requestData before enqueue.
            listPageInfo.addPageParams(requestData)
            requestData.setRequestUrl(ApiUrls.INVITE_BOARD_LIST)
            request.setRequestHandler(object : RequestDefaultHandler<InviteBoardListEvent, JsonData>() 
            {
                override fun processOriginData(originData: JsonData): InviteBoardListEvent 
                {
                    val data = originData.optJson("data")
                    // The indexed mapping gives each row its index within this page; the page's
                    // start is added, so positions go on across pages.
                    val items = ViewUtils.mapListIndexed(data.optJson("list").toList(), InviteBoardItemMapper)
                    items.forEach { it.setPosition(listPageInfo.offset + it.getPosition()) }
                    // Updates the base list's items and more-pages state from this response.
                    onDataLoaded(data, items)
                    return InviteBoardListEvent(resultKey)
                }

                override fun onRequestFinish(event: InviteBoardListEvent) 
                {
                    event.post()
                }
            })
            request.enqueue()
        }
    }
}
