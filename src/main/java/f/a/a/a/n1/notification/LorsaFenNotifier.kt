/*
 * Keeps an ongoing voice-match call visible through one shared instance. On API 26 and above,
 * showNotification starts LorsaFenCallService in the foreground. Below that, it posts an ongoing
 * notification under the tag channel_tag_call_voice_match with id 3. stopService2 undoes whichever
 * one was done. On the service path, a six-second timer marks the service ready, and a stop asked
 * for before then is kept in stopPending and carried out when the timer fires. The received flag
 * only picks the notification text, so it affects the pre-26 path alone.
 */
package f.a.a.a.n1.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.support.common.util.AppContext
import app.config.NotificationChannelInitializer
import lib.common.util.UriUtils
import com.obvovik.lanling.feature.lorsafen.service.LorsaFenCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class LorsaFenNotifier {

    /**
     * The pending timer from the latest start. It is disposed and replaced on every new start.
     */
    private var timer: Disposable? = null
    /**
     * Only true once the timer has run; until then stopService2 only records the request.
     */
    @Volatile
    private var isReady: Boolean = false
    /**
     * Set when a stop is requested; the timer stops the service if it was requested early.
     */
    @Volatile
    private var stopPending: Boolean = false
    /**
     * The service intent from the latest start on API 26+, used by both the timer and stopService2
     * to stop the service. It stays null below API 26.
     */
    private var intent: Intent? = null

    /**
     * Holds the shared instance that keeps the timer, flags and intent for all callers.
     */
    companion object {

        @JvmField
        val instance: LorsaFenNotifier = LorsaFenNotifier()

        @JvmStatic
        fun getNotificationText(received: Boolean): CharSequence {
            return if (received) {
                AppContext.getString(R.string.voice_match_notification_received_text)
            } else {
                AppContext.getString(R.string.voice_match_notification_text)
            }
        }
    }

    /**
     * Builds a high-priority notification on the channel_id_call_voice_match channel, and tapping
     * it opens pendingIntent. The content text is also the ticker. The notification uses the match
     * success sound and the shared vibration pattern, is stamped with the current time, and is set
     * to auto-cancel.
     */
    private fun buildNotification(
        title: CharSequence,
        contentText: CharSequence,
        pendingIntent: PendingIntent
    ): Notification {

        val builder = NotificationCompat.Builder(AppContext.getContext(), "channel_id_call_voice_match")
        builder.setContentTitle(title)
        builder.setContentText(contentText)
        builder.setContentIntent(pendingIntent)

        val sound =
            UriUtils.getRawResourceUri(
                AppContext.getContext(),
                R.raw.raw_voice_match_success
            )
        builder.setSound(sound)

        val pattern =
            NotificationChannelInitializer.VIBRATION_PATTERN
        builder.setVibrate(pattern)
        builder.setTicker(contentText)
        val `when` = System.currentTimeMillis()
        builder.setWhen(`when`)
        // Only the default light: the sound and vibration set above are kept.
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        builder.setSmallIcon(R.drawable.mipush_small_notification)
        builder.setPriority(1)
        builder.setAutoCancel(true)
        return builder.build()
    }

    /**
     * Any exception from getting or using NotificationManager is printed and swallowed, so a stop
     * never throws here.
     */
    private fun cancelNotification() {

        try {
            val notificationManager = AppContext.getContext().getSystemService("notification") as NotificationManager
            notificationManager.cancel("channel_tag_call_voice_match", 3)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showNotification(callParams: CallParams, isCaller: Boolean, received: Boolean) {


        // Both flags are reset first, so a stop left over from an earlier call cannot end this one
        // early.
        if (Build.VERSION.SDK_INT >= 26) {
            this.isReady = false
            this.stopPending = false
            this.intent = Intent(AppContext.getContext(), LorsaFenCallService::class.java)
            (this.intent as Intent).putExtra("key_chat_call_call_param", callParams)
            (this.intent as Intent).putExtra("key_chat_call_is_caller", isCaller)
            AppContext.getContext().startForegroundService(this.intent as Intent)
            // Disposing the previous timer keeps an older start from marking this one ready too
            // soon.
            AppContext.disposeAll(this.timer)
            // the service may only be stopped once it has had time to start
            this.timer = Observable.timer(
                6,
                TimeUnit.SECONDS
            ).subscribe(Consumer<Long> {
                // For example, start at 0 s and stop at 2 s: the stop only sets stopPending, and
                // the service is stopped here at 6 s. A stop at 8 s finds isReady true and acts at
                // once.
                this.isReady = true
                if (this.stopPending) {
                    AppContext.getContext().stopService(this.intent)
                }
            })
        } else {
            val context = AppContext.getContext()
            val callIntent = Router.getInstance().createLorsaFenCallIntent(
                context,
                callParams,
                isCaller
            )
            val notificationText = getNotificationText(received)
            val title = context.getString(R.string.voice_match_notification_title)
            val pendingIntent =
                PendingIntent.getActivity(context, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Any earlier notification under the same tag and id is removed before the new one is
            // posted.
            this.cancelNotification()
            val notification = this.buildNotification(title, notificationText, pendingIntent)
            var notification3 = notification
            // Assigning the flags rather than or-ing them replaces the builder's flags,
            // auto-cancel included. The result is an ongoing notification that the user cannot
            // clear.
            notification3.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            val notificationManager2 = AppContext.getContext().getSystemService("notification") as NotificationManager
            notificationManager2.notify("channel_tag_call_voice_match", 3, notification)
        }

    }

    /**
     * On API 26+ a stop request within 6 seconds of the start is carried out when the timer runs.
     */
    fun stopService2() {

        // stopPending is set even when the service is not ready, so the timer can act on it later.
        if (Build.VERSION.SDK_INT >= 26) {
            this.stopPending = true
            if (this.intent != null && this.isReady) {
                AppContext.getContext().stopService(this.intent)
            }
        } else {
            this.cancelNotification()
        }
    }
}
