/*
 * Handles a grab-order push by wrapping the JSON in CallInfo at construction, tracking a receive
 * event for two match types, then asking GrabOrderFloatWindowManager to show the order over the
 * top activity. The show step is posted to the main thread and returns early when there is no top
 * activity or that activity is below STARTED. sendReceipt is called whether or not the window ends
 * up shown.
 */
package app.push.handler

import androidx.lifecycle.Lifecycle
import com.obvovik.base.app.App
import app.call.info.CallInfo
import app.threading.AppExecutors
import app.serverpush.event.ServerPushEvent
import app.util.createEvent
import app.util.trackEvent
import com.obvovik.lanling.feature.graborder.GrabOrderFloatWindowManager
import com.obvovik.lanling.feature.live.activity.LiveRoomActivity
import com.obvovik.lanling.feature.live.activity.LiveRoomAudienceActivity
import com.obvovik.lanling.feature.room.activity.RoomActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenCallActivity
import com.obvovik.lib_av.AudioStateManager
import `in`.srain.cube.request.JsonData

class GrabOrderPush(jsonData: JsonData): ServerPushEvent(jsonData) {

    val orderParam = CallInfo(jsonData)

    override fun onEventReceived() {
        // Only match types "rallaLia" and "lorsaFen" are tracked; any other type still reaches
        // the window logic below.
        when(orderParam.callParams.type) {
            "rallaLia" -> {
                trackEvent(createEvent("video_match_girl_receive_order"))
            }
            "lorsaFen" -> {
                trackEvent(createEvent("voice_match_girl_receive_order"))
            }
        }
        AppExecutors.executeOnMainThread {
            val context = App.getInstance().topActivity ?: return@executeOnMainThread
            if (!context.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@executeOnMainThread
            // An active voice session, or any of the five call, room or live activities on top,
            // suppresses the window.
            if (AudioStateManager.isVoiceAvailable() || context is LorsaFenCallActivity || context is VoiceCallActivity
                || context is RoomActivity || context is LiveRoomActivity || context is LiveRoomAudienceActivity) return@executeOnMainThread
            GrabOrderFloatWindowManager.instance.apply {
                this.show(context,orderParam)
            }
        }
        sendReceipt()
    }
}
