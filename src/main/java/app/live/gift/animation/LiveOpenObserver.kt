/*
 * Applies the server's answer to opening a live room. If both a live id and an IM room id are
 * present, it stores them on the activity and view model, leaves preview mode and starts joining
 * the IM room. It then fills the top bar and, for attached rooms, the seats, requests the blind
 * date process and resumes the session timer. If either id is missing, it shows a toast and exits
 * the room.
 */
package app.live.gift.animation

import app.core.ToastHelper
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.BlindDateProcessEvent
import com.obvovik.lanling.event.live.LiveOpenInfo
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity

internal class LiveOpenObserver<T>(private val activity: LiveRoomActivity) : androidx.lifecycle.Observer<T> {
    override fun onChanged(result: T) {
        val info = result as LiveOpenInfo
        activity.dismissBanner()
        val liveInfo = info.liveInfo
        val liveId = liveInfo?.id
        val imRoomId = info.chatroomInfo?.imRoomId
        // Both ids are required. For example, a response with a live id but no chatroom info takes
        // the exit branch.
        if (liveId != null && imRoomId != null) {
            activity.liveId = liveId
            activity.imRoomId = imRoomId
            // chatId may be null even when imRoomId is set, and the elvis keeps chatSessionId
            // non-null.
            activity.chatSessionId = info.chatroomInfo!!.chatId ?: ""
            activity.viewModel.currentLiveId = activity.liveId
            // the room is open: the preview gives way to the room's top bar, chat and input
            activity.setPreviewMode(false)
            activity.viewBinding.loadingView.showTips("载入聊天室中...")
            activity.imViewModel.joinRoom(imRoomId)
            activity.viewBinding.liveTopView.bindOpenInfo(info)
            // Seats are filled only for attached rooms. Other room types go straight to the
            // process request.
            if (activity.roomType == "ROOM_TYPE_ATTACH") {
                activity.viewBinding.tvApplyList.text = info.waitQueue ?: ""
                // A seat view for booth 1 or 2 shows as empty only when its seat has an id and the
                // status enable. Booth 0 gets no seat-status update, and other indexes are
                // ignored.
                info.seatStatus?.forEach { seat ->
                    when (seat.boothIndex) {
                        1 -> {
                            val boothId = seat.id
                            activity.viewBinding.seatView1.setEmptyState(boothId != null && seat.status == "enable")
                        }
                        2 -> {
                            val boothId = seat.id
                            activity.viewBinding.seatView2.setEmptyState(boothId != null && seat.status == "enable")
                        }
                    }
                }
                // Occupants are bound by booth index to seat views 0, 1 and 2, and any other index
                // is dropped.
                info.seatUserInfos?.forEach { user ->
                    when (user.boothIndex) {
                        1 -> {
                            activity.viewBinding.seatView1.bindSeatUser(user)
                        }
                        2 -> {
                            activity.viewBinding.seatView2.bindSeatUser(user)
                        }
                        0 -> {
                            activity.viewBinding.seatView0.bindSeatUser(user)
                        }
                    }
                }
                // Mic mute state follows the same booth-to-view mapping.
                info.muteInfos?.forEach { mute ->
                    when (mute.boothIndex) {
                            0 -> {
                                activity.viewBinding.seatView0.updateMicInfo(mute)
                            }
                            1 -> {
                                activity.viewBinding.seatView1.updateMicInfo(mute)
                            }
                            2 -> {
                                activity.viewBinding.seatView2.updateMicInfo(mute)
                            }
                        }
                }
            }
            // The request is tagged with the activity's request tag and enqueued without waiting
            // for its result.
            val request = JsonEventRequest(activity.requestTag, BlindDateProcessEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.BLIND_DATE_PROCESS)
            request.requestData.addQueryData("liveId", liveId.toString())
            request.enqueue()
            // If the timer is null, nothing resumes.
            activity.liveSessionTimer?.resume()
        } else {
            ToastHelper.getInstance().showToast("", true)
            activity.exitRoom()
        }
    }
}
