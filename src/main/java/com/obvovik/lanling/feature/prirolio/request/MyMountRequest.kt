/*
 * Loads one page of the user's mounts and turns the response into MyMountBean items. doQueryData
 * sets the URL and page parameters, installs a handler, then enqueues the request.
 * processOriginData parses the data object and gives the items to ListData through onDataLoaded.
 * It then returns an event tagged with this loader, which onRequestFinish posts.
 */
package com.obvovik.lanling.feature.prirolio.request

import com.obvovik.lanling.event.prirolio.MyMountEvent
import com.obvovik.lanling.feature.prirolio.bean.MyMountBean

import app.font.ApiUrls
import app.net2.RequestBuilder

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import app.list.ListData

class MyMountRequest(private var requestType: String) : ListData<MyMountBean, Any>() {   // 类型

    /**
     * A new object for each instance. getRequestTag returns it and each event carries it, so the
     * two can be matched.
     */
    private val requestTag: Any = Any()

    override fun doQueryData() {

        val build = RequestBuilder.create(MyMountEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.MY_DRESS_MOUNT)
            listPageInfo.addPageParams(requestData)
        }

        build.request.requestHandler = object : RequestDefaultHandler<MyMountEvent, JsonData>() {

            override fun onRequestFinish(event: MyMountEvent) {
                event.post()
            }

            override fun processOriginData(originData: JsonData): MyMountEvent {
                val data = originData.optJson("data")
                // The page has one wearStatus, and it is copied into every bean.
                val wearStatus = data.optBoolean("wearStatus") // 是否穿戴
                val list = data.optJson("list").toList().map {
                    MyMountBean(it, wearStatus)
                }
                // This runs before the event is returned, so ListData already holds the page when
                // onRequestFinish posts.
                onDataLoaded(data, list)
                return MyMountEvent(requestTag)
            }

        }
        build.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
