/*
 * Loads one page of rings and maps each list entry to a MyRingDressBean. doQueryData sets the URL
 * and page parameters and enqueues the request. The handler parses the data object, passes the
 * items to onDataLoaded, and returns an event tagged with this loader, which onRequestFinish
 * posts. No wearStatus is read, because ring beans take only their own JSON.
 */
package com.obvovik.lanling.feature.prirolio.request

import com.obvovik.lanling.event.prirolio.PriroLioRingEvent
import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean

import app.font.ApiUrls
import app.net2.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class PriroLioRingRequest(private var requestType: String) : ListData<MyRingDressBean, Any>() {   // 类型

    /**
     * One tag object per loader. Each event and getRequestTag share it.
     */
    private val requestTag: Any = Any()
    override fun doQueryData() {

        val build = RequestBuilder.create(PriroLioRingEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.MY_DRESS_RING)
            listPageInfo.addPageParams(requestData)
        }

        build.request.requestHandler = object : RequestDefaultHandler<PriroLioRingEvent, JsonData>() {

            override fun onRequestFinish(event: PriroLioRingEvent) {
                event.post()


            }

            override fun processOriginData(originData: JsonData): PriroLioRingEvent {

                val data = originData.optJson("data")
                val list = data.optJson("list").toList().map {
                    MyRingDressBean(it)
                }
                // Called before the event is returned, so the list is filled before the event is
                // posted.
                onDataLoaded(data, list)
                return PriroLioRingEvent(requestTag)
            }
        }
        build.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
