/*
 * Loads one page of the user's footprint list from FOOTPRINT_LIST_URL, maps each item to
 * FootprintData and hands the page to ListData through onDataLoaded. The parsed data is stored
 * before a FootprintListEvent is created and later posted. That event carries the same
 * per-instance token that is returned as the request tag, so each result can be matched to the
 * instance that asked for it.
 */
package com.obvovik.lanling.feature.visitor.data

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.footprint.model.FootprintData
import app.util.ViewUtils
import com.obvovik.lanling.event.visitor.FootprintListEvent
import app.list.ListData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class FootprintListViewData : ListData<FootprintData, Any>() {
    private val ownerToken = Any()

    override fun getRequestTag(): Any {
        return ownerToken
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(FootprintListEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.FOOTPRINT_LIST_URL
        listPageInfo.addPageParams(builder.requestData)

        builder.request.setRequestHandler(object :
            RequestDefaultHandler<FootprintListEvent, JsonData>() {
            override fun onRequestFinish(event: FootprintListEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): FootprintListEvent {
                val data = originData.optJson("data")
                val list = ViewUtils.mapList(data.optJson("list"), FootprintItemMapper)
                onDataLoaded(data, list)
                return FootprintListEvent(ownerToken)
            }
        })

        builder.request.enqueue()
    }
}
