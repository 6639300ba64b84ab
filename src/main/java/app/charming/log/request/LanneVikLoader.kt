/*
 * Loads pages of the charm change log and announces each result as a LanneVikEvent on the
 * EventBus. doQueryData builds a request with the current page parameters and enqueues it.
 * processOriginData turns "data.list" into numbered LanneVikItem objects, passes them to
 * onDataLoaded, and returns the event that onRequestFinish posts. On failure, onDataLoadFailed is
 * called and a failed event is posted instead. requestLock serves as the request tag and is passed
 * into every event.
 */
package app.charming.log.request

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.charming.LanneVikEvent
import com.obvovik.lanling.feature.charming.model.LanneVikItem

import app.font.ApiUrls
import app.net2.RequestBuilder

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class LanneVikLoader : ListData<LanneVikItem, Any>() {

    private val requestLock = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.create(LanneVikEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.lanneVikUrl)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<LanneVikEvent, JsonData>() {
            override fun onRequestFail(failData: FailData) {
                this@LanneVikLoader.onDataLoadFailed()
                // The failure event passes true in the slot that carries isRefresh on success.
                LanneVikEvent(requestLock, true).fail().post()
            }

            override fun onRequestFinish(result: LanneVikEvent) {
                val baseEvent: BaseEvent = result as LanneVikEvent
                baseEvent.post()
            }

            override fun processOriginData(originData: JsonData): LanneVikEvent {
                val data = originData as JsonData
                val resultObj = data.optJson("data")
                val list = resultObj.optJson("list")
                val items = arrayListOf<LanneVikItem>()
                val isRefresh = listPageInfo.isFirstPage()
                // on load-more, positions continue after the items already shown
                val offset = if (isRefresh)
                    0
                else
                    listPageInfo.dataList.size

                // Each item's position is its index in this page plus offset. With 20 items
                // already in dataList, a load-more page numbers its entries from 20, while a
                // refresh numbers them from 0.
                list.toList().forEachIndexed { index, _list ->
                    items.add(LanneVikItem(index + offset, _list as JsonData))
                }
                // onDataLoaded runs inside processOriginData, before the returned event is posted
                // in onRequestFinish.
                this@LanneVikLoader.onDataLoaded(resultObj, items)
                return LanneVikEvent(requestLock, isRefresh)
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestLock
    }
}
