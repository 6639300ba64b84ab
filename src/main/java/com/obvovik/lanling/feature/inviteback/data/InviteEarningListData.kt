/*
 * Loads one page of invite earnings and reports it as an InviteEarningListEvent keyed by
 * resultKey. On success, data.list is parsed into InviteEarnItem rows and handed to onDataLoaded
 * before the event is returned for posting. On failure, a failed event with the same key is posted
 * instead, so listeners waiting on this key also hear about errors.
 */
package com.obvovik.lanling.feature.inviteback.data

import com.obvovik.lanling.event.inviteback.earning.InviteEarningListEvent
import com.obvovik.lanling.feature.inviteback.model.InviteEarnItem
import app.net2.RequestBuilder
import app.font.ApiUrls
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class InviteEarningListData: ListData<InviteEarnItem, Any>() 
{
    private val resultKey = Any()

    override fun getRequestTag(): Any = resultKey

    override fun doQueryData() 
    {
        RequestBuilder.create(InviteEarningListEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.INVITE_EARNING_LIST)
            listPageInfo.addPageParams(requestData)
            request.setPostEventWhenFail(true)
            request.setRequestHandler(object : RequestDefaultHandler<InviteEarningListEvent, JsonData>() 
            {
                override fun onRequestFinish(response: InviteEarningListEvent?) 
                {
                    response?.post()
                }

                // The failure event carries resultKey, which matches getRequestTag. fail receives
                // null, and the FailData received here is not passed on.
                override fun onRequestFail(failData: FailData?) 
                {
                    InviteEarningListEvent(resultKey).fail(null).post()
                }

                override fun processOriginData(originData: JsonData): InviteEarningListEvent 
                {
                    val data = originData.optJson("data")
                    listPageInfo.dataList.size
                    // Every row is built with the same first argument, 1, plus its raw row JSON.
                    val items = data.optJson("list").toList().mapTo(ArrayList())
                    { 
                        InviteEarnItem(1, it) 
                    }
                    onDataLoaded(data, items)
                    return InviteEarningListEvent(resultKey)
                }
            })
            request.enqueue()
        }
    }
}
