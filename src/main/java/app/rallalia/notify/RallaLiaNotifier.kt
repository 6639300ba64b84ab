/*
 * Shows that a video match call is in progress and takes that indicator away again. On API 26+
 * showCallNotification starts RallaLiaCallService as a foreground service and arms a six-second
 * timer. Below API 26 it posts an ongoing notification that opens the call screen. stopCall undoes
 * whichever path ran, relying on serviceIntent, timeoutTimer and timeoutReached as set by the last
 * showCallNotification.
 */
package app.rallalia.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.ViewUtils.appContext
import app.util.ViewUtils.disposeAll
import app.util.ViewUtils.getString
import app.ext.common.utils.disposeAll
import app.config.NotificationChannelInitializer
import com.obvovik.lanling.feature.rallalia.service.RallaLiaCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import lib.common.util.UriUtils.getRawUri
import androidx.core.app.NotificationCompat
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Shows the video match call as a foreground service (API 26+) or as a notification.
 */
object RallaLiaNotifier {
    /**
     * Pending six-second timer from the last API 26+ show; it is disposed and replaced on each
     * show.
     */
    private var timeoutTimer: Disposable? = null

    /**
     * Intent of the last started service, and the one stopCall stops; while null, stopCall does
     * nothing on API 26+.
     */
    private var serviceIntent: Intent? = null

    /**
     * Reset to false on each API 26+ show and set true when the timer fires; only stopCall(true)
     * reads it.
     */
    private var timeoutReached = false

    /**
     * true selects the received text and false the other; showCallNotification passes its
     * isReceivedCball flag here.
     */
    @JvmStatic
    fun getNotificationText(isCaller: Boolean): CharSequence {
        return if (isCaller) {
            getString(R.string.voice_match_notification_received_text)
        } else {
            getString(R.string.voice_match_notification_text)
        }
    }

    /**
     * The ticker argument becomes the content title, while content is used both as the body text
     * and as the status-bar ticker.
     */
    fun buildNotification(
        ticker: CharSequence,
        content: CharSequence,
        pendingIntent: PendingIntent
    ): Notification {
        val notificationBuilder =
            NotificationCompat.Builder(appContext(), "channel_id_call_video_match")
        notificationBuilder.setContentTitle(ticker)
        notificationBuilder.setContentText(content)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSound(getRawUri(appContext(), R.raw.raw_voice_match_success))
        notificationBuilder.setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
        notificationBuilder.setTicker(content)
        notificationBuilder.setWhen(System.currentTimeMillis())
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        notificationBuilder.setSmallIcon(R.drawable.mipush_small_notification)
        // 1 is NotificationCompat.PRIORITY_HIGH.
        notificationBuilder.priority = 1
        notificationBuilder.setAutoCancel(true)
        return notificationBuilder.build()
    }

    fun showCallNotification(callParams: CallParams, selfClose: Boolean, isReceivedCball: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Cleared before the service starts so a flag left true by an earlier call cannot let
            // stopCall(true) stop this one early.
            timeoutReached = false
            serviceIntent = Intent(appContext(), RallaLiaCallService::class.java)
            serviceIntent?.putExtra("key_chat_call_call_param", callParams)
            serviceIntent?.putExtra("key_chat_call_is_caller", selfClose)
            appContext().startForegroundService(serviceIntent)
            // Drops the previous call's timer so it cannot mark this call as timed out.
            disposeAll(timeoutTimer)
            // After six seconds a stop with isTimeout set may end the service
            timeoutTimer = Observable.timer(6L, TimeUnit.SECONDS).subscribe(Consumer<Long> { timeoutReached = true })
        } else {
            val context = appContext()
            val intent = Router.getInstance().createRallaLiaCallIntent(
                context, callParams, selfClose, "", ""
            )
            val ticker = getNotificationText(isReceivedCball)
            val title = context.getString(R.string.voice_match_notification_title)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
            // replaces its extras with the newest ones.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Removes any earlier call's notification before the new one goes up under the same
            // tag and id.
            cancelNotification()
            val notification = buildNotification(title, ticker, pendingIntent)
            // Assignment replaces the flags the builder set, so the notification stays ongoing and
            // the user cannot swipe it away.
            notification.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR

            val nm =
                appContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Tag and id 5 must match the pair used in cancelNotification.
            nm.notify("channel_tag_call_video_match", 5, notification)
        }
    }

    /**
     * On API 26+, stopCall(false) always stops the service; stopCall(true) stops it only once the
     * timer has fired. For example, stopCall(true) 3 s after showing leaves the service running,
     * while at 7 s it stops it.
     */
    fun stopCall(isTimeout: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isTimeout) {
                if (serviceIntent != null) {
                    appContext().stopService(serviceIntent)
                }
            } else if (timeoutReached) {
                if (serviceIntent != null) {
                    appContext().stopService(serviceIntent)
                }
            }
        } else {
            cancelNotification()
        }
    }

    fun cancelNotification() {
        // Any exception while cancelling is printed and swallowed, so callers never see it.
        try {
            val nm =
                appContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel("channel_tag_call_video_match", 5)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
