/*
 * Decides, when run, how an incoming call or call-related push is surfaced, based on whether the
 * screen is interactive and the app is visible. When both hold, voice and video calls open their
 * call page at once, and lorsaFen and rallaLia stop after posting their receive event. Otherwise
 * the params are parked on the lifecycle listener, which is re-registered with the visibility
 * tracker, and calls may also get a notification. Only the video path reports flags to the
 * optional callback and clears the shared last channel id. A type outside the four handled values
 * does nothing.
 */
package f.a.a.a.m1.call.launch

import android.os.Build
import android.os.PowerManager
import com.obvovik.lanling.event.sollatix.QuickSollatixSingleLaunchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaReceiveEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenReceiveEvent
import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils
import com.obvovik.lanling.feature.voicecall.listener.CallLifecycleListener
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import app.permission.dialog.CollectionUtils
import app.support.common.util.AppContext
import app.push.core.event.PushEventImpl
import app.function.DataCallback
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks

/**
 * For video calls only, the callback receives (screen interactive and app visible, push came on
 * the last recorded channel); a non-null callback also makes the page open with source "app"
 * instead of "back_to_app".
 */
class CallLaunchRunnable(private val listener: CallLifecycleListener, private val params: CallParams, private val callback: DataCallback<Pair<Boolean, Boolean>>?) : Runnable {
    override fun run() {
        when (params.type) {
            "videoCall" -> {
                // Both must hold: a lit screen with the app in the background counts as not
                // interactive and takes the parked path.
                val isInteractive = ((AppContext.getContext().getSystemService("power") as PowerManager).isInteractive && AppActivityLifecycleCallbacks.getInstance().isVisible())
                val isLastChannel = PushEventImpl.getInstance().lastChannelId == params.channelId
                callback?.onEvent(Pair(isInteractive, isLastChannel))
                // Cleared right after the comparison, so a later run sees no match unless
                // lastChannelId is set again.
                PushEventImpl.getInstance().lastChannelId = ""
                // Sollatix calls skip the call page and go through the quick-sollatix event whatever
                // the screen state.
                if (params.getPayloadStringParams("scenario") == "videoCallSollatix") {
                    QuickSollatixSingleLaunchEvent(params).post()
                } else if (isInteractive) {
                    // The page opens now, so no call stays parked on the listener.
                    listener.pendingParams = null
                    Router.getInstance().openVideoCall(AppContext.getContext(), params, params.getPayloadStringParams("scenario"), false, if (callback != null) "app" else "back_to_app")
                } else {
                    listener.pendingParams = params
                    // Removing before adding keeps repeated runs from registering the listener
                    // twice.
                    AppActivityLifecycleCallbacks.getInstance().removeLifecycleListener(listener)
                    AppActivityLifecycleCallbacks.getInstance().addLifecycleListener(listener)
                    // Above 28, meaning Android 10 or later, a notification is shown; older
                    // versions open the call page straight from the background.
                    if (Build.VERSION.SDK_INT > 28) {
                        // Only logged as has_permission; the notification is shown whether or not
                        // the call channel is enabled.
                        val hasPermission = CollectionUtils.isNotificationChannelEnabled(AppContext.getContext(), "notification_group_id_call", arrayOf("channel_id_call_video_call"))
                        val trackEvent = AppContext.createTrackEvent("video_call_show_notification")
                        AppContext.putEventParam(trackEvent, "has_permission", hasPermission)
                        AppContext.logEvent(trackEvent)
                        VideoCallNotificationUtils.getInstance().showCallNotification(params, false, true)
                    } else {
                        AppContext.logEvent(AppContext.createTrackEvent("video_call_try_enter_call_page_directly"))
                        Router.getInstance().openVideoCall(AppContext.getContext(), params, params.getPayloadStringParams("scenario"), false, "background")
                    }
                }
            }

            "lorsaFen" -> {
                // Posted before the visibility check, so the event goes out on every run of this
                // type.
                LorsaFenReceiveEvent(params).post()
                val isInteractive = (AppContext.getContext().getSystemService("power") as PowerManager).isInteractive
                // Only a lit screen with the app visible returns early; otherwise params are
                // parked, and this type shows no notification.
                if (isInteractive) {
                    val isVisible = AppActivityLifecycleCallbacks.getInstance().isVisible()
                    if (isVisible) {
                        return
                    }
                }
                listener.pendingParams = params
                AppActivityLifecycleCallbacks.getInstance().removeLifecycleListener(listener)
                AppActivityLifecycleCallbacks.getInstance().addLifecycleListener(listener)
            }

            "rallaLia" -> {
                // Same flow as lorsaFen, with its own receive event.
                RallaLiaReceiveEvent(params).post()
                val isInteractive = (AppContext.getContext().getSystemService("power") as PowerManager).isInteractive
                if (isInteractive) {
                    val isVisible = AppActivityLifecycleCallbacks.getInstance().isVisible()
                    if (isVisible) {
                        return
                    }
                }
                listener.pendingParams = params
                AppActivityLifecycleCallbacks.getInstance().removeLifecycleListener(listener)
                AppActivityLifecycleCallbacks.getInstance().addLifecycleListener(listener)
            }

            "voiceCall" -> {
                val isInteractive = (AppContext.getContext().getSystemService("power") as PowerManager).isInteractive
                if (isInteractive) {
                    val isVisible = AppActivityLifecycleCallbacks.getInstance().isVisible()
                    if (isVisible) {
                        // The app is visible, so the page opens at once and neither pending params
                        // nor a notification are set.
                        Router.getInstance().openVoiceCall(AppContext.getContext(), params, params.getPayloadStringParams("scenario"), false)
                        return
                    }
                }
                listener.pendingParams = params
                AppActivityLifecycleCallbacks.getInstance().removeLifecycleListener(listener)
                AppActivityLifecycleCallbacks.getInstance().addLifecycleListener(listener)
                // Unlike video, this notification starts at any SDK level, and the page is never
                // opened from the background.
                VoiceCallNotificationUtils.getInstance().startCallNotification(params, false, true)
            }
        }
    }
}
