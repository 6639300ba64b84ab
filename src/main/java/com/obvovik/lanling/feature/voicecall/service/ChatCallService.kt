package com.obvovik.lanling.feature.voicecall.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.config.NotificationChannelInitializer
import app.threading.AppExecutors
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.voicecall.util.VoiceCallNotificationUtils
import com.obvovik.lib_av.datamodel.CallParams
import f.a.a.a.m1.call.notification.VoiceCallForegroundTask

/**
 * Keeps a voice call alive in the foreground while its screen is not shown: started by
 * VoiceCallNotificationUtils with the call's params; VoiceCallForegroundTask looks up the peer and
 * puts up the ongoing-call notification.
 */
class ChatCallService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val params = intent?.getSerializableExtra(KEY_CALL_PARAMS) as? CallParams
        if (params == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val incoming = intent.getBooleanExtra(KEY_INCOMING, false)
        // The peer's user is fetched for the title, so this runs off the main thread.
        AppExecutors.executeIo(VoiceCallForegroundTask(this, params, incoming))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        VoiceCallNotificationUtils.getInstance().onServiceStopped()
        super.onDestroy()
    }

    companion object {
        const val KEY_CALL_PARAMS = "key_chat_call_call_param"
        const val KEY_INCOMING = "key_chat_call_incoming"
        const val CHANNEL_ID = "channel_id_call_chat"

        /** The ongoing-call notification: title is the peer's name, a tap opens intent. */
        @JvmStatic
        fun buildNotification(service: Service, title: CharSequence?, text: CharSequence, intent: Intent): Notification {
            val pendingIntent = PendingIntent.getActivity(
                service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            return NotificationCompat.Builder(service, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setContentIntent(pendingIntent)
                .setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.mipush_small_notification)
                .setOngoing(true)
                .build()
        }
    }
}
