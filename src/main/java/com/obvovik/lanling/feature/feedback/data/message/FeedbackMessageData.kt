package com.obvovik.lanling.feature.feedback.data.message

import app.feedback.message3.ChatMessage
import app.font.ApiUrls
import app.list.ListData
import com.obvovik.lanling.event.feedback.message.FeedbackMessageListEvent
import com.obvovik.lanling.event.feedback.message.FeedbackMessageSubmitEvent
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Pages the messages of one feedback conversation (fid). Each finished page is announced with a
 * FeedbackMessageListEvent carrying this source's request tag; a failed page with a failed one.
 */
class FeedbackMessageData(private val fid: String) : ListData<ChatMessage, Any>() {

    override fun doQueryData() {
        RequestWithJsonDataReturn<FeedbackMessageListEvent>().apply {
            requestData.setRequestUrl(ApiUrls.FEEDBACK_MESSAGE_LIST)
            requestData.addQueryData("fid", fid)
            listPageInfo.addPageParams(requestData)
            setRequestHandler(object : RequestDefaultHandler<FeedbackMessageListEvent, JsonData>() {
                override fun onRequestFinish(event: FeedbackMessageListEvent) {
                    event.post()
                }

                override fun onRequestFail(failData: FailData?) {
                    onDataLoadFailed()
                    FeedbackMessageListEvent(requestTag).fail(failData).post()
                }

                override fun processOriginData(originData: JsonData): FeedbackMessageListEvent {
                    val data = originData.optJson("data")
                    onDataLoaded(data, FeedbackMessageSubmitEvent.parseMessages(data.optJson("list")))
                    return FeedbackMessageListEvent(requestTag)
                }
            })
            enqueue()
        }
    }
}
