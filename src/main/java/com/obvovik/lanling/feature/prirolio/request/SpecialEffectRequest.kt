/*
 * Loads one page of entry effects and maps each list entry to a SpecialEffectBean. doQueryData
 * sets the URL, adds the page parameters from listPageInfo, installs a handler and enqueues the
 * request. processOriginData reads the data object, gives the beans to onDataLoaded, and returns
 * an event with this loader's tag. onRequestFinish then posts that event.
 */
package com.obvovik.lanling.feature.prirolio.request

import com.obvovik.lanling.event.prirolio.SpecialEffectEvent
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean

import app.font.ApiUrls
import app.net2.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class SpecialEffectRequest(private var requestType: String) : ListData<SpecialEffectBean, Any>() {   // 类型

    /**
     * Created once per instance. getRequestTag returns it, and every event from this loader
     * carries it.
     */
    private val requestTag: Any = Any()

    override fun doQueryData() {

        val build = RequestBuilder.create(SpecialEffectEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.MY_DRESS_SPECIAL_EFFECT)
            listPageInfo.addPageParams(requestData)
        }

        build.request.requestHandler = object : RequestDefaultHandler<SpecialEffectEvent, JsonData>() {

            override fun onRequestFinish(event: SpecialEffectEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): SpecialEffectEvent {
                val data = originData.optJson("data")
                // This one flag, read from the data object, is shared by every bean on the page.
                val wearStatus = data.optBoolean("wearStatus") // 是否穿戴
                val list = data.optJson("list").toList().map {
                    SpecialEffectBean(it, wearStatus)
                }
                // Runs before the event is returned, so ListData already has the page when the
                // posted event arrives.
                onDataLoaded(data, list)
                return SpecialEffectEvent(requestTag)
            }

        }
        build.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
