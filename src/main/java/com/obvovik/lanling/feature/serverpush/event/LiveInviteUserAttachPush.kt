/*
 * Handles a live-room invite push by showing one of two dialogs on the top activity once that
 * activity is started. Invites tagged ROOM_TAG_PRIVACY get a blind-date dialog. Its agree action
 * first asks the server whether the room can be joined and enters only after that answer, while
 * its refuse action reports the refusal to the server. Any other tag shows a non-cancelable room
 * recommendation dialog that receives the whole payload as a serializable argument.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.util.launchSafely
import app.core.ToastHelper
import app.font.ApiUrls
import app.live.room.LiveRoomLauncher
import app.base.common.net.RequestCreator
import lib.request.RequestCallback2
import app.serverpush.event.ServerPushEvent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.base.app.App
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.InviteUserInfo
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveInviteUserRefuseAttach
import com.obvovik.lanling.event.live.LiveOnInvite
import com.obvovik.lanling.feature.live.fragment.InviteBlindDateDialog
import com.obvovik.lanling.feature.live.fragment.LiveRoomRecommendDialogFragment
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LiveInviteUserAttachPush(private val data: JsonData) : ServerPushEvent(data){

    /**
     * Tag object passed to the refusal request; each push instance gets its own.
     */
    private var requestTag = Any()

    override fun onEventReceived() {
        // The invite payload is parsed once here and shared by both dialog branches and both
        // button callbacks.
        val payload = LiveOnInvite(data)
        val activity = App.getInstance().topActivity
        // With no top activity nothing is shown; otherwise the block waits until that activity
        // reaches the started state.
        activity?.lifecycleScope?.launchWhenStarted {
            if (payload.tag == "ROOM_TAG_PRIVACY") {
                InviteBlindDateDialog.show(activity.supportFragmentManager,
                    InviteUserInfo(
                        payload.ownerId,
                        null,
                        InviteUserInfo.RoomUser(
                            payload.userId.toLong(),
                            payload.userName,
                            payload.userAvatar,
                            payload.sex
                        ),
                        payload.liveId.toLong()
                    ),
                    object : InviteBlindDateDialog.InviteClickListener {
                        override fun onAgree() {
                            // The join check runs in a coroutine started on the activity's
                            // lifecycle through launchSafely.
                            activity.lifecycle.launchSafely({
                                val liveId = payload.liveId
                                val requestCreator = RequestCreator.create(LiveCanJoin::class.java)
                                    .setRequestUrl(ApiUrls.LIVE_CAN_JOIN)
                                    .addQueryData("liveId", liveId)
                                // suspendCoroutine turns the callback request into a suspend call.
                                // A failure resumes with the request's exception, which is thrown
                                // at this point, and a finished request resumes with the parsed
                                // LiveCanJoin.
                                val canJoin = suspendCoroutine<LiveCanJoin> { continuation ->
                                    requestCreator.setRequestHandler(object : RequestCallback2<LiveCanJoin, JsonData> {
                                        override fun onRequestFail(failData: FailData) {
                                            continuation.resumeWithException(failData.exception)
                                        }

                                        override fun onRequestFinish(result: LiveCanJoin) {
                                            continuation.resume(result)
                                        }

                                        // The body is parsed as a BaseResponse. Its data field is
                                        // then serialized back to JSON and parsed again as the
                                        // response class, ignoring fields that do not match.
                                        override fun processOriginData(originData: JsonData): LiveCanJoin {
                                            val response = JSON.parseObject(originData.toString(), BaseResponse::class.java)
                                            return JSON.parseObject(JSON.toJSONString(response.data),
                                                requestCreator.responseClass!!, Feature.IgnoreNotMatch)
                                        }
                                    })
                                    // The request starts inside the block, so the continuation
                                    // already exists before either callback can fire.
                                    requestCreator.request.enqueue()
                                }
                                // Only an explicit false blocks entry, and a null result counts as
                                // allowed. For example, result=false with no message shows the
                                // default text saying the room cannot be joined.
                                if (canJoin.result == false) {
                                    ToastHelper.getInstance().showToast(canJoin.message?:"不能加入房间", true)
                                }else{
                                    LiveRoomLauncher.enterFromInvite(activity, payload)
                                }
                            })
                        }
                        override fun onRefuse() {
                            //拒绝
                            val request = JsonEventRequest(requestTag, LiveInviteUserRefuseAttach::class.java)
                            val requestData = request.requestData
                            requestData.setRequestUrl(ApiUrls.LIVE_INVITE_USER_REFUSE)
                            requestData.addQueryData("liveId", payload.liveId.toString())
                            requestData.addQueryData("from", "visitor_page")
                            request.enqueue()
                        }
                    },
                    true)
            } else {
                val dialogFragment = LiveRoomRecommendDialogFragment()
                // Non-cancelable, so back presses and outside taps cannot dismiss the
                // recommendation.
                dialogFragment.isCancelable = false
                val bundle = Bundle()
                bundle.putSerializable("payload", payload)
                dialogFragment.arguments = bundle
                dialogFragment.show(activity.supportFragmentManager, LiveRoomRecommendDialogFragment.TAG)
            }
        }
    }
}
