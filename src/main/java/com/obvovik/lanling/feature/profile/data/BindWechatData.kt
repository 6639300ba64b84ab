package com.obvovik.lanling.feature.profile.data

import app.font.ApiUrls
import app.net2.RequestBuilder
import app.request.RequestCallback2
import com.obvovik.lanling.event.user.GetUserWeChatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Requests about a user's WeChat id.
 */
object BindWechatData {

    /**
     * Asks for the WeChat id userId shows. The GetUserWeChatEvent goes to callback.onSuccess and is
     * posted tagged with requestTag; a failure goes to callback.onError.
     */
    @JvmStatic
    fun getUserWechat(requestTag: Any, userId: String, callback: RequestCallback2<Any?>) {
        val builder = RequestBuilder.create(GetUserWeChatEvent::class.java)
        builder.requestData.setRequestUrl(ApiUrls.GET_USER_WECHAT)
        builder.requestData.addQueryData("userId", userId)
        builder.request.setRequestHandler(object : RequestDefaultHandler<GetUserWeChatEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): GetUserWeChatEvent =
                GetUserWeChatEvent(requestTag, originData.optJson("data"))

            override fun onRequestFinish(data: GetUserWeChatEvent) {
                callback.onSuccess(data)
                data.post()
            }

            override fun onRequestFail(failData: FailData) {
                callback.onError(Throwable(failData.exception))
            }
        })
        builder.request.enqueue()
    }
}
