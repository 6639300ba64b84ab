/*
 * Loads pages of withdraw records for the list. doQueryData sends a paged request. When the
 * response arrives, the handler turns the "data" object's "list" array into items and passes both
 * to onDataLoaded. It then posts a WithdrawRecordsListEvent carrying this list's request tag, so
 * subscribers can tell which list changed.
 */
package com.obvovik.lanling.feature.coin.data

import app.coin.model.WithdrawRecordItem
import app.net2.RequestBuilder
import app.font.ApiUrls
import com.obvovik.lanling.event.coin.WithdrawRecordsListEvent
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class WithdrawRecordsListViewData : ListData<WithdrawRecordItem, Any>() {
    // One tag for the lifetime of this list, shared by every posted event
    private val requestTag = Any()

    override fun getRequestTag(): Any {
        return requestTag
    }

    override fun doQueryData() {
        val builder = RequestBuilder.create(WithdrawRecordsListEvent::class.java)
        builder.requestData.requestUrl = ApiUrls.WITHDRAW_RECORDS
        // Adds the paging parameters held in listPageInfo, so each call asks for the page the list
        // is currently on.
        listPageInfo.addPageParams(builder.requestData)
        builder.request.requestHandler =  object : RequestDefaultHandler<WithdrawRecordsListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): WithdrawRecordsListEvent {
                        val data = originData.optJson("data")
                        val list: List<WithdrawRecordItem> = ViewUtils.mapList(data.optJson("list"), RawItemMapper)

                        // Runs before the event is built and posted, so listeners find the new
                        // data already stored when the event reaches them.
                        this@WithdrawRecordsListViewData.onDataLoaded(data, list)
                        return WithdrawRecordsListEvent(this@WithdrawRecordsListViewData.requestTag)
                    }

                    override fun onRequestFinish(response: WithdrawRecordsListEvent) {
                        response.post()
                    }
                }

        builder.request.enqueue()
    }
}
