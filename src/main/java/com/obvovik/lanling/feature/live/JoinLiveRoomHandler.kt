/*
 * Handles the join-live-room request. The response's "data" object becomes an EnterLiveEvent. When
 * that event's play flag is set, a one-entry LiveItemInfo list is built from it and launched for
 * the top activity, tagged with the caller's from value. Otherwise the event's message is shown as
 * a toast. A failed request posts a failed ErrorMessageEvent under the request tag.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.base.app.App
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.live.EnterLiveEvent
import com.obvovik.lanling.event.live.LiveItemInfo
import com.obvovik.lib_av.AudioStateManager
import app.core.ToastHelper
import app.live.room.AudienceLaunchTaskSecond
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class JoinLiveRoomHandler(
    private val requestTag: Any,
    private val from: String
) : RequestDefaultHandler<EnterLiveEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        // The fail data is not read, so listeners see only that the request under this tag failed.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: EnterLiveEvent) {
        // The base handling runs first, before any launch or toast.
        super.onRequestFinish(event)
        if (event.play) {
            // With no top activity nothing is launched, and no toast is shown either, because the
            // toast belongs only to the branch where play is false.
            App.getInstance().topActivity?.let { context ->
                val liveItemInfoList = ArrayList<LiveItemInfo>()
                // Every field comes from the event except the eleventh argument, which is passed
                // as null; the list holds only this one room.
                val liveItemInfo = LiveItemInfo(event.coverUrl, event.liveId, event.liveName, event.nickName,
                    event.ownerId, event.showNumber, event.sort, event.imRoomId,
                    event.rtmpPullUrl, event.type, null, event.matchmaker, event.isOfficialRoom, event.tag)
                liveItemInfoList.add(liveItemInfo)
                AudioStateManager.fromSomewhere2Live(AudienceLaunchTaskSecond(context, liveItemInfoList, from))
            }
        } else {
            // This branch is reached only when play is false, and it shows the event's message.
            ToastHelper.getInstance().showToast(event.message, true)
        }
    }

    override fun processOriginData(originData: JsonData): EnterLiveEvent {
        // The event reads its enterLiveInfo from the usual data object.
        return EnterLiveEvent(requestTag, originData.optJson("data"))
    }
}
