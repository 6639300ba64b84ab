/*
 * Wraps the "data" object of a user WeChat response in a GetUserWeChatEvent tagged with
 * requestTag, queues the callback with it on the main thread, and posts the event once the request
 * finishes.
 */
package com.obvovik.lanling.feature.profile.data

import com.obvovik.lanling.event.user.GetUserWeChatEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import lib.request.RequestCallback2
import app.threading.AppExecutors

class GetUserWechatHandler(private val requestTag: Any, private val callback: RequestCallback2<GetUserWeChatEvent, JsonData>) :
    RequestDefaultHandler<GetUserWeChatEvent, JsonData>() {
    override fun onRequestFinish(event: GetUserWeChatEvent) {
        // The base handler's finish work runs before the event is posted.
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): GetUserWeChatEvent {
        val wechatData = originData.optJson("data")
        val event = GetUserWeChatEvent(requestTag, wechatData)
        // deliver the result to the callback on the main thread
        AppExecutors.executeOnMainThread(Runnable {
            callback.onRequestFinish(event)
        })
        return event
    }
}
