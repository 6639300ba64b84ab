package com.obvovik.lanling.feature.rallalia.service

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.rallalia.notify.RallaLiaNotifier
import com.bellenor.coudui.R
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Keeps a video match call in the foreground (API 26+) while its screen is not shown: started by
 * RallaLiaNotifier with the call's params; its notification brings the call screen back.
 */
class RallaLiaCallService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val params = intent?.getSerializableExtra("key_chat_call_call_param") as? CallParams
        if (params == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val isCaller = intent.getBooleanExtra("key_chat_call_is_caller", false)
        val callIntent = Router.getInstance().createRallaLiaCallIntent(this, params, isCaller, "", "")
        val pendingIntent = PendingIntent.getActivity(
            this, 0, callIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = RallaLiaNotifier.buildNotification(
            getString(R.string.voice_match_notification_title),
            RallaLiaNotifier.getNotificationText(!isCaller),
            pendingIntent
        )
        startForeground(NOTIFICATION_ID, notification)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    companion object {
        const val NOTIFICATION_ID = 5
    }
}
