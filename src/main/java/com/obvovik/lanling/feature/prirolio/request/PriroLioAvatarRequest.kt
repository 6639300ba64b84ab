/*
 * Loads one page of avatar dress items and maps each list entry to a MyAvatarDressBean.
 * doQueryData builds, configures and enqueues the request. The handler parses the data object,
 * passes the items to onDataLoaded, and returns an event that onRequestFinish posts. Unlike the
 * mount loader, the event also carries the page-wide wearStatus.
 */
package com.obvovik.lanling.feature.prirolio.request

import com.obvovik.lanling.event.prirolio.PriroLioAvatarEvent
import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean

import app.font.ApiUrls
import app.net2.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class PriroLioAvatarRequest(private var requestType: String) : ListData<MyAvatarDressBean, Any>() {   // 类型

    /**
     * Kept per instance. The same object goes into every event and is returned by getRequestTag.
     */
    private val requestTag: Any = Any()

    override fun doQueryData() {

        val build = RequestBuilder.create(PriroLioAvatarEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.MY_DRESS_AVATAR)
            listPageInfo.addPageParams(requestData)
        }

        build.request.requestHandler = object : RequestDefaultHandler<PriroLioAvatarEvent, JsonData>() {

            override fun onRequestFinish(event: PriroLioAvatarEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): PriroLioAvatarEvent {
                val data = originData.optJson("data")
                val wearStatus = data.optBoolean("wearStatus") // 是否穿戴
                val list = data.optJson("list").toList().map {
                    MyAvatarDressBean(it, wearStatus)
                }
                // ListData is updated here, before the event exists, so whatever receives the
                // posted event sees the new page.
                onDataLoaded(data, list)
                // wearStatus is passed on to the event as well as stored in each bean.
                return PriroLioAvatarEvent(requestTag, wearStatus)
            }

        }
        build.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
