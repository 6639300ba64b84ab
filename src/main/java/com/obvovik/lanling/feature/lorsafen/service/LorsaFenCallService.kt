package com.obvovik.lanling.feature.lorsafen.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.config.NotificationChannelInitializer
import com.bellenor.coudui.R
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import f.a.a.a.n1.notification.LorsaFenNotifier

/**
 * Keeps a voice match call in the foreground (API 26+) while its screen is not shown: started by
 * LorsaFenNotifier with the call's params; its notification brings the call screen back.
 */
class LorsaFenCallService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val params = intent?.getSerializableExtra("key_chat_call_call_param") as? CallParams
        if (params == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        val callIntent = Router.getInstance().createLorsaFenCallIntent(this, params, isCaller)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val text = LorsaFenNotifier.getNotificationText(!isCaller)
        val notification = NotificationCompat.Builder(this, "channel_id_call_voice_match")
            .setContentTitle(getString(R.string.voice_match_notification_title))
            .setContentText(text)
            .setTicker(text)
            .setContentIntent(pendingIntent)
            .setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.mipush_small_notification)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 3
    }
}
