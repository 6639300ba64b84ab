/*
 * Loads one page of the goddess video list. doQueryData builds a request carrying the page
 * parameters. The handler's processOriginData turns the response's data object into items and a
 * VideoCallConfig, hands the page and the items to onDataLoaded, and wraps the config in a
 * GoddessVideoListEvent. onRequestFinish then calls post on that event.
 */
package com.obvovik.lanling.feature.goddess.data

import app.charge.model.VideoCallConfig
import app.font.ApiUrls
import app.goddess.model.GoddessItem
import app.list.ListData
import app.net2.RequestBuilder
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class GoddessVideoListViewData : ListData<GoddessItem, Any>() {
    /**
     * One token per instance. It is put into every event this object creates and is also returned
     * by getRequestTag, so both carry the same identity.
     */
    private val requestTag : Any = Any()

    override fun doQueryData() {
        val request = RequestBuilder.create(GoddessVideoListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GODDESS_VIDEO_LIST)

        listPageInfo.addPageParams(request.requestData)

        request.request.setRequestHandler(object :
            RequestDefaultHandler<GoddessVideoListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): GoddessVideoListEvent {
                val data = originData.optJson("data")
                val page = data.optJson("page")
                val list = ViewUtils.mapJsonList(data.optJson("list"), RawItemMapper)
                val chargeSettingData = data.optJson("chargeSetting")
                val videoCallConfig = VideoCallConfig(chargeSettingData)
                onDataLoaded(page, list)
                return GoddessVideoListEvent(requestTag, videoCallConfig)
            }

            override fun onRequestFinish(event: GoddessVideoListEvent) {
                event.post()
            }
        })
        request.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
