/*
 * Loads one page of the man list. doQueryData builds a request to the list URL with the current
 * page parameters, and its handler parses data.list into items, passes them with the data object
 * to onDataLoaded, and then posts an event tagged with this instance's request tag.
 */
package com.obvovik.lanling.feature.rallalia.data

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.util.ViewUtils

import com.obvovik.lanling.event.rallalia.RallaLiaManEvent
import com.obvovik.lanling.event.rallalia.RallaLiaManItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class RallaLiaManListData : ListData<RallaLiaManItem, Any>() {
    /**
     * Each instance gets a fresh object, so its identity alone tells this list's requests and
     * events apart from another instance's.
     */
    private val requestTag: Any = Any()

    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(RallaLiaManEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.VIDEO_MATCH_MAN_LIST_URL)
        listPageInfo.addPageParams(builder.requestData)

        val handler: RequestDefaultHandler<RallaLiaManEvent, JsonData> =
                object : RequestDefaultHandler<RallaLiaManEvent, JsonData>() {
                    override fun onRequestFinish(event: RallaLiaManEvent) {
                        event.post()
                    }

                    override fun processOriginData(originData: JsonData): RallaLiaManEvent? {
                        val data = originData.optJson("data")
                        val rawList = data.optJson("list")
                        val list: List<RallaLiaManItem> =
                                ViewUtils.parseList(rawList,
                                        RawItemMapper.instance)
                        // The items reach the list here, before the event is built and posted.
                        this@RallaLiaManListData.onDataLoaded(data, list)
                        return RallaLiaManEvent(requestTag)
                    }
                }
        builder.request.setRequestHandler(handler)
        builder.request.enqueue()
    }
}
