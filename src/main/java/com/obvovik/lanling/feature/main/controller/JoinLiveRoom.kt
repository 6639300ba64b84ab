package com.obvovik.lanling.feature.main.controller

import app.context.CommonHelper
import app.font.ApiUrls
import app.live.room.AudienceLaunchTask
import app.main.controller.MainActivityViewController
import app.core.ToastHelper
import lib.request.RequestCallback2
import app.base.common.net.RequestCreator
import app.util.ViewUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.BlindDateSystemInviteEvent
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lib_av.AudioStateManager
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Asks the server whether the invited live room can be joined, then either enters it or toasts and
 * logs the refusal.
 */
suspend fun requestJoinLiveRoom(
    controller: MainActivityViewController,
    event: BlindDateSystemInviteEvent,
    liveItemInfo: LiveItemInfo
) {
    // The query parameter is sent as an Int, so a liveId beyond Int range would not survive this
    // conversion.
    val liveId = event.systemBlindDateInfo.liveInviteInfo.liveId.toInt()
    // Suspends until the request callback fires; each path resumes exactly once, and a failure is
    // rethrown to the caller.
    val data = suspendCoroutine<LiveCanJoin> {
        RequestCreator.create(LiveCanJoin::class.java).apply {
            requestData.setRequestUrl(ApiUrls.getCanJoinUrl())
            requestData.addQueryData("liveId", liveId)
            request.setRequestHandler(object : RequestCallback2<Any?, JsonData> {
                override fun onRequestFinish(data: Any?) {
                    it.resume(data as LiveCanJoin)
                }

                override fun onRequestFail(failData: FailData) {
                    it.resumeWithException(failData.exception)
                }

                // The response is unwrapped from its "originData" base envelope, then re-parsed
                // into the request's response class, ignoring unmatched fields.
                override fun processOriginData(data: JsonData?): Any {
                    // JsonData -> JSON String -> responseClass
                    val jsonData = JSON.parseObject(
                        CommonHelper.responseToJson(
                            CommonHelper.parseJsonData(data, "originData", BaseResponse::class.java)
                        ), responseClass!!, Feature.IgnoreNotMatch
                    )

                    return jsonData
                }
            })
            request.enqueue()
        }
    }
    // A null result or play counts as allowed; only an explicit false blocks joining.
    if (!(data.result != false && data.play != false)) {
        ToastHelper.getInstance().showToast(data.message ?: "不能加入房间", true)
        // The analytics value separates a refusal with play true ("false2") from one caused by
        // play being false ("false4").
        if (data.play == true) {
            ViewUtils.sendEvent("invite_dating_system_push") {
                addParam("av_studio", "false2")
                addParam("studio_id", event.systemBlindDateInfo.liveInviteInfo.liveId)
            }
        } else {
            ViewUtils.sendEvent("invite_dating_system_push") {
                addParam("av_studio", "false4")
                addParam("studio_id", event.systemBlindDateInfo.liveInviteInfo.liveId)
            }
        }
    } else {
        AudioStateManager.fromSomewhere2Live(
            AudienceLaunchTask(
                controller.activity, arrayListOf(
                    liveItemInfo
                ).apply {
                    // Marks the item so the room attaches automatically when opened from this
                    // push.
                    liveItemInfo.data = "auto_attach"
                }, "system_push"
            )
        )
    }
}
