/*
 * Builds the RTC callback adapter for a LiveRoomViewModel and turns engine events into updates of
 * the view model's observable fields. Init and room codes set refreshing. Errors, disconnects and
 * failed joins write text into errorMessage and token. A successful join records the audio state
 * and, when openInfo has a push URL, creates the PushStream once and starts pushing to that URL.
 * Leaving the channel clears the audio state, and remote users' audio and video streams are
 * subscribed as they start.
 */
package com.obvovik.lanling.feature.live.vm

import android.graphics.Rect
import app.ui.common.UserData
import app.live.room.vm.RoomPushListener
import rtc.live.PushStreamParams
import rtc.live.RTCCallbackAdapter
import app.util.ViewUtils
import app.context.CommonHelper
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lanling.live.PushStream
import com.obvovik.lib_av.AudioStateManager

class RtcCallbackFactory(
    private val viewModel: LiveRoomViewModel
) : Function0<RTCCallbackAdapter> {
    /**
     * Each invoke returns a new adapter, but all of them write to the same view model.
     */
    override fun invoke(): RTCCallbackAdapter = object : RTCCallbackAdapter() {
        override fun onInit(code: Int) {
            ViewUtils.launchCoroutine(viewModel) {
                // Only code 0 sets refreshing to true; 60001 arriving through handleRoomCode sets
                // it to false.
                viewModel.refreshing.value = (code == 0)
            }
        }

        /** LiveManager reports its engine init result (0 or 60001) here, the same as onInit. */
        override fun handleRoomCode(code: Int) {
            onInit(code)
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
        }

        override fun onConnectionTypeChanged(newConnectionType: Int) {
        }

        override fun onDisconnect(reason: Int) {
            // token holds the latest failure marker: this fixed string, the error text from
            // onError, or the join-failure string.
            viewModel.token.value = "onDisconnect"
        }

        override fun onError(code: Int) {
            val err = when (code) {
                40000 -> {
                    "没有音频权限"
                }
                40621 -> {
                    "音频播放设备初始化失败"
                }
                40622 -> {
                    "音频播放设备打开失败"
                }
                40631 -> {
                    "麦克风初始化失败"
                }
                40632 -> {
                    "麦克风打开失败"
                }
                40658 -> {
                    "音频播放设备运行错误"
                }
                50303 -> {
                    "相机被其他应用抢占"
                }
                50304 -> {
                    "相机已冻结"
                }
                else -> CommonHelper.suffixInt("未知错误", code)
            }
            viewModel.errorMessage.value = err
            // The same text goes to both fields, so observers of either one see the error.
            viewModel.token.value = err
        }

        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, fromReJoin: Long) {
            val success = result == 0
            // finished mirrors the join result: true only for result 0.
            viewModel.finished.value = success
            if (success) {
                AudioStateManager.updateCurrentAudioState(
                        AudioStateManager.AudioStateEntry(
                                "video_live",
                                "live_channel" to channelId
                        )
                )

                viewModel.openInfo.value?.let { info ->
                    val pushUrl = info.liveStreamInfo?.pushUrl ?: return@let
                    // The task id is derived from the push URL, so the same URL always gives the
                    // same id; for example, a hash of -42 becomes "42".
                    val taskId = Math.abs(pushUrl.hashCode()).toString()
                    val userId = UserData.getInstance().uid.toLong()
                    val streamInfo = info.liveStreamInfo ?: return@let
                    val message = "startPushStream(taskId:$taskId, userId:$userId, pushUrl:${streamInfo.pushUrl}," +
                            "pullUrl:${streamInfo.rtmpPullUrl},channelId:${streamInfo.channelId})"
                    // The push stream is created once and reused on later joins
                    if (viewModel.pushStream == null) {
                        val rtmpSize: Rect
                        val starStreamBox: Rect
                        // For ROOM_TYPE_ATTACH the stream is a 720x632 canvas with a 288x288 box
                        // centred horizontally at the top ((720-288)/2 = 216). Any other room type
                        // uses a full 720x1280 canvas with the box covering all of it.
                        if (viewModel.roomType == "ROOM_TYPE_ATTACH") {
                            rtmpSize = Rect(0, 0, 720, 632)
                            starStreamBox = Rect(216, 0, 504, 288)
                        } else {
                            rtmpSize = Rect(0, 0, 720, 1280)
                            starStreamBox = Rect(0, 0, 720, 1280)
                        }

                        viewModel.pushStream = PushStream(
                                taskId,

                                rtmpSize,

                                PushStreamParams(userId,
                                        starStreamBox
                                ),
                                RoomPushListener(viewModel)
                        )
                    }

                    // start2 runs on every successful join, including when the stream is reused,
                    // and is skipped when pushUrl is null.
                    viewModel.pushStream?.let { stream ->
                        streamInfo.pushUrl?.let { stream.start2(it, null) }
                    }
                }
            } else {
                // The failing result code is appended to the message so it can be told apart in
                // the UI.
                viewModel.errorMessage.value = "加入房间失败" + result
                viewModel.token.value = "onJoinChannel failed"
            }
        }

        override fun onLeaveChannel(result: Int) {
            // enterable becomes true only when leaving returned 0, but the audio state is cleared
            // whatever the result.
            viewModel.enterable.value = (result == 0)
            AudioStateManager.updateCurrentAudioState(null)
        }

        override fun onLiveStreamState(taskId: String?, pushUrl: String?, liveState: Int) {
            // Any stream state change hides the loading indicator.
            viewModel.dismissLoading()
            if (liveState != 505 && liveState != 506 && liveState != 511 && liveState != 512) {
                liveState.toString()
            }
            // count receives the raw stream state code, not a tally.
            viewModel.count.value = liveState
        }

        override fun onReconnectingStart() {
            // nop
        }

        override fun onReJoinChannel(result: Int, channelId: Long) {
            // nop
        }

        override fun onUserAudioStart(uid: Long) {
            // Each remote user's audio is subscribed as soon as that user's audio starts.
            LiveManager.instance.withEngine { subscribeRemoteAudioStream(uid, true) }
        }

        override fun onUserJoined(uid: Long) {
            // nop
        }

        override fun onUserLeave(uid: Long, reason: Int) {
            // nop
        }

        override fun onUserVideoStart(uid: Long, maxProfile: Int) {
            LiveManager.instance.withEngine {
                // Video is always subscribed at the high stream type, whatever maxProfile the
                // remote user reports.
                subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true)
            }
        }
    }
}
