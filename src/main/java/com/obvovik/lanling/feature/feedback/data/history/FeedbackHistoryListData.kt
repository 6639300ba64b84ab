package com.obvovik.lanling.feature.feedback.data.history

import app.feedback.item.FeedbackPostItem
import app.font.ApiUrls
import app.list.ListData
import app.net2.RequestBuilder
import com.obvovik.lanling.event.feedback.history.FeedbackHistoryListEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * The user's submitted feedback posts, page by page. Each page is posted as a
 * FeedbackHistoryListEvent tagged with this list's tag, also when the request fails.
 */
class FeedbackHistoryListData : ListData<FeedbackPostItem, Any>() {

    private val requestTag = Any()

    override fun getRequestTag(): Any = requestTag

    override fun doQueryData() {
        val builder = RequestBuilder.create(FeedbackHistoryListEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.FEEDBACK_HISTORY_LIST)
        listPageInfo.addPageParams(builder.requestData)
        builder.request.setRequestHandler(object : RequestDefaultHandler<FeedbackHistoryListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): FeedbackHistoryListEvent {
                val data = originData.optJson("data")
                onDataLoaded(data, data.optJson("list").toList().map { FeedbackPostItem(it) })
                return FeedbackHistoryListEvent(requestTag)
            }

            override fun onRequestFinish(data: FeedbackHistoryListEvent) {
                data.post()
            }

            override fun onRequestFail(failData: FailData) {
                onDataLoadFailed()
                FeedbackHistoryListEvent(requestTag).fail().post()
            }
        })
        builder.request.enqueue()
    }
}
