/*
 * Shows a full-screen invitation dialog for a live room, built from the LiveOnInvite passed in the
 * "payload" argument. When the view is ready, it logs a received-popover event and fills in the
 * inviter's avatar, name and description. Accepting first asks the server whether the room can be
 * joined, suspending until the callback-based request answers. It then either toasts the refusal
 * or enters the room, and dismisses. Declining toasts, sends a refusal request tagged with this
 * fragment's request tag and dismisses at once.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveInviteUserRefuseAttach
import com.obvovik.lanling.event.live.LiveOnInvite
import com.bellenor.coudui.R
import app.base.sheet.BaseDialogFragment
import app.core.ToastHelper
import app.databinding.LantaRenRecommendDialogBinding
import app.base.common.net.RequestCreator
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.live.room.LiveRoomLauncher
import app.util.addParam
import app.util.createEvent
import app.util.getColor
import app.util.launchWhenStarted
import app.util.send
import app.util.setOnClick
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LiveRoomRecommendDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Taken from the class's simple name.
         */
        val TAG = LiveRoomRecommendDialogFragment::class.java.simpleName
    }

    private lateinit var viewBinding: LantaRenRecommendDialogBinding
    /**
     * A per-instance identity object attached to the refusal request.
     */
    private val requestTag = Any()
    private var sourceTag: String = ""
    /**
     * Read lazily on first use in onViewReady; a missing payload, or one that is not a
     * LiveOnInvite, throws here.
     */
    private val mData by lazy { requireArguments().getSerializable("payload") as LiveOnInvite }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // viewBinding is lateinit and assigned only here, so onViewReady must run after this.
        viewBinding = LantaRenRecommendDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewBinding.button.setText("同意")
        viewBinding.button.setOnClick {
            lifecycle.launchWhenStarted({
                val liveId = mData.liveId
                val creator = RequestCreator.create(LiveCanJoin::class.java)
                    .setRequestUrl(ApiUrls.canJoinUrl)
                    .addQueryData("liveId", liveId)
                // Turns the callback request into a suspension: one of the two callbacks below
                // resumes the coroutine.
                val canJoin = suspendCoroutine<LiveCanJoin> { continuation ->
                    creator.request.setRequestHandler(object : RequestCallback2<LiveCanJoin, JsonData> {
                        override fun onRequestFail(failData: FailData) {
                            // The exception is thrown out of suspendCoroutine, so the toast, room
                            // entry and dismiss below are skipped.
                            continuation.resumeWithException(failData.exception)
                        }

                        override fun onRequestFinish(data: LiveCanJoin) {
                            continuation.resume(data)
                        }

                        // Unwraps the response envelope, then parses its payload into the requested type.
                        override fun processOriginData(originData: JsonData): LiveCanJoin {
                            val response = JSON.parseObject(originData.toString(), BaseResponse::class.java)
                            return JSON.parseObject(
                                JSON.toJSONString(response.data),
                                creator.responseClass!!,
                                Feature.IgnoreNotMatch
                            )
                        }
                    })
                    // Enqueued after the handler is attached, so the response reaches the
                    // continuation.
                    creator.request.enqueue()
                }
                // Only a result equal to false blocks entry, and any other result value enters the
                // room; a null message falls back to the default text.
                if (canJoin.result == false) {
                    ToastHelper.getInstance().showToast(canJoin.message ?: "不能加入房间", true)
                } else {
                    LiveRoomLauncher.enterFromInvite(view.context, mData)
                }
                // Reached on both branches once the join check has returned.
                dismiss()
            })
        }
        viewBinding.cancel.setOnClick {
            ToastHelper.getInstance().showToast("已拒绝", true)
            // Sent as a string here, while the join check passes the raw liveId.
            val liveId = mData.liveId.toString()
            val request = JsonEventRequest(requestTag, LiveInviteUserRefuseAttach::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.inviteRefuseUrl)
            requestData.addQueryData("liveId", liveId)
            requestData.addQueryData("from", "visitor_page")
            // No handler is set, so the dialog dismisses without waiting for the outcome.
            request.enqueue()
            dismiss()
        }
        // Logged each time onViewReady runs, before either button is tapped.
        val event = createEvent("invite_dating_popover_received")
        event.addParam("from", "visitor_page")
        event.addParam("studio_id", mData.liveId)
        event.addParam("dating_type", "open")
        event.send()
        // Circular avatar with a border, and width and height both set to 120.
        val avatarRequest = DraweeImageRequest.Builder()
        avatarRequest.setSource(mData.userAvatar)
        avatarRequest.circle = true
        avatarRequest.borderWidth = 4
        avatarRequest.borderColor = getColor(R.color.user_info_avatar_border)
        avatarRequest.setWidth(120)
        avatarRequest.setHeight(120)
        AvatarBinder.bindAvatar(viewBinding.avatar, avatarRequest.build())
        viewBinding.name.text = mData.userName
        viewBinding.userDesc.visibility = View.GONE
        viewBinding.desc.text = mData.desc
    }
}
