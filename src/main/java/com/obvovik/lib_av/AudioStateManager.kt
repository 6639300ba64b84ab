/*
 * Tracks which audio or video activity currently holds the audio channel, as one AudioStateEntry
 * in a one-slot queue that every method reads with peek. The query methods check the entry's
 * source and payload. The fromSomewhere2* methods decide, from that source, whether a new call,
 * voice room or live room may start at once, must be refused, or must first leave the current
 * screen. Leaving is done by posting an exit event that carries the follow-up Runnable. A state is
 * replaced by polling before offering, since the slot is full while an entry is present.
 */
package com.obvovik.lib_av

import com.obvovik.base.app.App
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.av.call.agora.CallManager
import app.core.ToastHelper
import app.track.ClickTracker
import app.ui.common.UserSession
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData
import java.util.concurrent.LinkedBlockingQueue

object AudioStateManager {
    /**
     * Capacity 1: peek gives the current state, and null means no audio activity is recorded.
     */
    val stateQueue: LinkedBlockingQueue<AudioStateEntry> =
        LinkedBlockingQueue<AudioStateEntry>(1)

    fun hasSingleAudioChannel(): Boolean {
        // Only an "audio_single_ongoing" entry with a non-blank audio_channel counts. A waiting
        // entry, or a null or blank channel, gives false.
        return stateQueue.peek()?.takeIf { it.source == "audio_single_ongoing" }?.payload?.optString(
            "audio_channel"
        ).orEmpty().isNotBlank()
    }

    /**
     * True while a one-to-one call (voice or video) holds the audio channel or waits for it: one
     * ringing, or ended less than 2 s ago, whose waiting state would turn a new call away unseen.
     */
    fun isCalling(): Boolean = hasSingleAudioChannel() || stateQueue.peek()?.source == "audio_single_waiting"

    fun isVoiceAvailable(): Boolean {
        // True for an ongoing single call with a channel, for a voice or family room whose
        // audio_channel is non-blank, or for a live room with a non-blank live_channel.
        return hasSingleAudioChannel() || stateQueue.peek()?.takeIf { it.source == "voice_room" || it.source == "voice_family" }?.payload?.optString(
            "audio_channel"
        ).orEmpty().isNotBlank() || hasLiveChannel()
    }

    fun hasLiveChannel(): Boolean {
        return stateQueue.peek()?.takeIf { it.source == "video_live" }?.payload?.optString(
            "live_channel"
        ).orEmpty().isNotBlank()
    }

    fun logCurrentState(log: String) {
        stateQueue.peek()?.let {
            // Describes the current state; the text is not used any further.
            "$log==> source: ${it.source},payload: ${it.payload}"
        }
    }

    /**
     * A null entry clears the state. Any other entry replaces the current one. Polling first keeps
     * the offer from failing on the full one-slot queue.
     */
    fun updateCurrentAudioState(audioStateEntry: AudioStateEntry?) {
        logCurrentState("updateCurrentAudioState-start")
        if (audioStateEntry == null) {
            stateQueue.poll()
        } else {
            stateQueue.poll()
            stateQueue.offer(audioStateEntry)
        }
        logCurrentState("updateCurrentAudioState-end")
    }

    /**
     * Handles an incoming single call depending on the current audio state.
     */
    fun fromSomewhere2Single(callParams: CallParams, otherAction: Runnable?) {
        // The payloads of both single-call states are written from CallParams.toJson, so
        // CallParams.fromJson can read them back.
        logCurrentState("fromSomewhere2Single-start")
        val audioState = stateQueue.peek()
        val action = otherAction
        // With no recorded state, nothing blocks the incoming call and the action runs at once.
        if (audioState == null) {
            action?.run()
        } else {
            when (audioState.source) {
                "audio_single_waiting", "audio_single_ongoing" -> {
                    val preChannelID = CallParams.fromJson(audioState.payload).channelId
                    val preCallerId = CallParams.fromJson(audioState.payload).fromUser.uid
                    val nowChannelID = callParams.channelId
                    // Branch order matters. An ongoing call rejects any newcomer as busy. A
                    // waiting call on another channel is rejected too. For a waiting call on the
                    // same channel, the toast shows only when the stored caller is the current
                    // user; otherwise the repeat is ignored. For example, waiting on channel A
                    // with self as caller, a new call on A gives the toast.
                    if (audioState.source == "audio_single_ongoing") {
                        //拒绝当前的
                        CallManager.respondToCall(callParams.fuid, "busy_line")
                    } else if (audioState.source == "audio_single_waiting" && preChannelID != nowChannelID) {
                        //拒绝当前的
                        CallManager.respondToCall(callParams.fuid, "busy_line")
                    } else if (UserSession.getInstance().isCurrentUser(preCallerId)) {
                        ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                    } else if (audioState.source == "audio_single_waiting" && preChannelID == nowChannelID) {
                        // the same call is already waiting
                    } else {
                        //拒绝当前的
                        CallManager.respondToCall(
                            callParams.fuid,
                            "busy_line"
                        )
                    }
                }

                "voice_room" -> {
                    // The payload flag decides the case. When it is true, the call is refused as
                    // busy at once. When it is false, the user is asked whether to leave the voice
                    // room.
                    val inMic = audioState.payload.optBoolean("")
                    if (inMic) {
                        //拒绝当前的
                        CallManager.respondToCall(
                            callParams.fuid,
                            "busy_line"
                        )
                    } else {
                        // If there is no top activity, no dialog appears and the call is neither
                        // answered nor refused here. launchWhenResumed holds the dialog until that
                        // activity is resumed.
                        val topActivity = App.getInstance().topActivity
                        topActivity?.lifecycleScope?.launchWhenResumed {
                            AlertDialog.Builder(topActivity)
                                .setMessage("收到来电，临时退出语音房")
                                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                    ClickTracker.trackDialogClick(dialog, which)
                                    // On confirm, the voice-room state is replaced by a waiting
                                    // call that carries the incoming call's parameters. The exit
                                    // event then carries otherAction, to run once the room is
                                    // left.
                                    stateQueue.poll()
                                    stateQueue.offer(
                                        AudioStateEntry(
                                            "audio_single_waiting", callParams.toJson()
                                        )
                                    )
                                    ExitLantaRenScreen2AudioSingleEvent(otherAction).post()
                                })
                                .setCancelable(false)
                                .setNegativeButton("拒绝") { dialog, which ->
                                    ClickTracker.trackDialogClick(dialog, which)
                                    //拒绝当前的
                                    CallManager.respondToCall(
                                        callParams.fuid,
                                        "busy_line"
                                    )
                                }
                                .show()
                        }
                    }
                }

                "voice_family" -> {
                    // A family room has no mic check. The user is always asked, through a
                    // non-cancelable dialog, to leave or refuse.
                    val topActivity = App.getInstance().topActivity
                    topActivity?.lifecycleScope?.launchWhenResumed {
                        AlertDialog.Builder(topActivity)
                            .setMessage("收到来电，临时退出语音房")
                            .setPositiveButton("确定") { dialog, which ->
                                ClickTracker.trackDialogClick(dialog, which)
                                // Same swap as in the voice-room case: store the waiting call,
                                // then post the family exit event with otherAction.
                                stateQueue.poll()
                                stateQueue.offer(
                                    AudioStateEntry(
                                        "audio_single_waiting", callParams.toJson()
                                    )
                                )
                                ExitFamilyScreenActivityEvent(otherAction).post()
                            }
                            .setCancelable(false)
                            .setNegativeButton("拒绝") { dialog, which ->
                                ClickTracker.trackDialogClick(dialog, which)
                                //拒绝当前的
                                CallManager.respondToCall(
                                    callParams.fuid,
                                    "busy_line"
                                )
                            }
                            .show()
                    }
                }

                "video_live" -> {
                    // A live room is handled the same way as a family room, but the live-room exit
                    // event is posted.
                    val topActivity = App.getInstance().topActivity
                    topActivity?.lifecycleScope?.launchWhenResumed {
                        AlertDialog.Builder(topActivity)
                            .setMessage("收到来电，临时退出直播间")
                            .setPositiveButton("确定") { dialog, which ->
                                ClickTracker.trackDialogClick(dialog, which)
                                stateQueue.poll()
                                stateQueue.offer(
                                    AudioStateEntry(
                                        "audio_single_waiting", callParams.toJson()
                                    )
                                )
                                ExitLiveRoomScreen2AudioSingleEvent(otherAction).post()
                            }
                            .setCancelable(false)
                            .setNegativeButton("拒绝") { dialog, which ->
                                ClickTracker.trackDialogClick(dialog, which)
                                //拒绝当前的
                                CallManager.respondToCall(
                                    callParams.fuid,
                                    "busy_line"
                                )
                            }
                            .show()
                    }
                }

                else -> {
                    // An unrecognised source does not block the call.
                    action?.run()
                }
            }
        }

        logCurrentState("fromSomewhere2Single-end")
    }

    /**
     * Entering a voice room (channelId) depending on the current audio state: with none, or in
     * the same room's channel, the action runs at once; a single call blocks it; another voice
     * room, a family room or a live room is left first, and the action runs after that.
     */
    fun fromSomewhere2AVRoom(channelId: String?, otherAction: Runnable?) {
        // Unlike the single-call path, no dialog is shown here. The state entry is left unchanged,
        // and an exit event carries otherAction.
        logCurrentState("fromSomewhere2AVRoom-start")
        val audioState = stateQueue.peek()
        if (audioState == null) {
            otherAction?.run()
        } else {
            when (audioState.source) {
                "audio_single_waiting", "audio_single_ongoing" -> {
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                }
                "voice_room" -> {
                    // Joining the room already recorded needs no exit. For example, with the state
                    // on channel "r1", a request for "r1" runs the action and "r2" posts the exit.
                    if (audioState.payload.optString("audio_channel") == channelId) {
                        otherAction?.run()
                    } else {
                        ExitLantaRenScreen2AudioSingleEvent(otherAction).post()
                    }
                }
                "voice_family" -> ExitFamilyScreenActivityEvent(otherAction).post()
                "video_live" -> ExitLiveRoomScreen2AudioSingleEvent(otherAction).post()
                else -> otherAction?.run()
            }
        }
        logCurrentState("fromSomewhere2AVRoom-end")
    }

    /**
     * Starting a live room depends on the current state. With no state the action runs. Any single
     * call, or a live room already in progress, shows the busy toast and drops the action. Voice
     * and family rooms are left first.
     */
    fun fromSomewhere2Live(otherAction: Runnable?) {
        logCurrentState("fromSomewhere2Live-start")
        val audioState = stateQueue.peek()
        val action = otherAction
        if (audioState == null) {
            action?.run()
        } else {
            when (audioState.source) {
                "audio_single_waiting" -> {
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                }

                "audio_single_ongoing" -> {
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                }

                "voice_room" -> {
                    // When the flag is true, leaving the room needs confirmation. When it is
                    // false, the state switches to "video_live" and the exit is posted at once.
                    val inMic = audioState.payload.optBoolean("")
                    if (inMic) {
                        val topActivity = App.getInstance().topActivity
                        topActivity?.lifecycleScope?.launchWhenResumed {
                            AlertDialog.Builder(topActivity)
                                .setMessage("临时退出聊天室")
                                .setPositiveButton("确定") { dialog, which ->
                                    ClickTracker.trackDialogClick(dialog, which)
                                    // The state becomes "video_live" before the voice-room exit
                                    // event is posted. Cancelling keeps the voice-room state and
                                    // drops the action.
                                    stateQueue.poll()
                                    stateQueue.offer(
                                        AudioStateEntry(
                                            "video_live", JsonData.create("")
                                        )
                                    )
                                    ExitLantaRenScreen2AudioSingleEvent(otherAction).post()
                                }
                                .setCancelable(false)
                                .setNegativeButton("取消") { dialog, which ->
                                    ClickTracker.trackDialogClick(dialog, which)
                                }
                                .show()
                        }
                    } else {
                        stateQueue.poll()
                        stateQueue.offer(
                            AudioStateEntry(
                                "video_live", JsonData.create("")
                            )
                        )
                        ExitLantaRenScreen2AudioSingleEvent(otherAction).post()
                    }
                }

                "voice_family" -> {
                    // The family exit is posted without changing the recorded state.
                    ExitFamilyScreenActivityEvent(otherAction).post()
                }

                "video_live" -> {
                    // A second live room is refused with the same toast as a call.
                    ToastHelper.getInstance().showToast("当前正在语音（视频）通话中", true)
                }

                else -> {

                }
            }
        }


        // Any other source neither runs nor posts otherAction.
        logCurrentState("fromSomewhere2Live-end")
    }

    /**
     * One recorded state. Source names the activity and is matched by AudioStateManager's when
     * branches. Payload holds its keys, such as audio_channel or live_channel.
     */
    class AudioStateEntry {
        var source = ""
        /**
         * Starts as an empty map, which each constructor fills with entries.
         */
        var payload = JsonData.newMap()

        /**
         * Each key of the given payload's map is copied into this entry's own map, calling
         * optMapOrNew again for each key.
         */
        constructor(source: String, payload: JsonData) {
            this.source = source
            payload.optMapOrNew().keys().forEach {
                this.payload.put(
                    it.toString(), payload.optMapOrNew().opt(it)
                )
            }
        }

        /**
         * Each pair becomes one payload entry, put in argument order. For example, "audio_channel"
         * to channelId gives the key that hasSingleAudioChannel and isVoiceAvailable read.
         */
        constructor(source: String, vararg payload: Pair<String, Any>) {
            this.source = source
            payload.forEach {
                this.payload.put(it.first, it.second)
            }
        }
    }

}
