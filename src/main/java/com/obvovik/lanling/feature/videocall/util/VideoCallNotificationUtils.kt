package com.obvovik.lanling.feature.videocall.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.config.NotificationChannelInitializer
import app.util.ViewUtils.appContext
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import com.obvovik.lib_av.datamodel.CallParams

/**
 * The video call's ongoing notification, shown while the call screen is not in front (an incoming
 * call that arrived in the background, or a call left with the home key). A tap brings back the
 * call screen.
 */
class VideoCallNotificationUtils private constructor() {

    /**
     * Posts the notification for the call. It reads "invited" when the call is incoming or the
     * user is not the caller, otherwise "calling".
     */
    @Synchronized
    fun showCallNotification(params: CallParams, isCaller: Boolean, incoming: Boolean) {
        val context = appContext()
        val intent = Intent(context, VideoCallActivity::class.java)
        intent.putExtra("key_chat_call_call_param", params)
        intent.putExtra("key_chat_call_is_caller", isCaller)
        intent.putExtra("from", params.getPayloadStringParams("scenario"))
        intent.putExtra("where", "notification")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val text = context.getString(
            if (incoming || !isCaller) R.string.video_call_notification_receive_text
            else R.string.video_call_notification_calling_text
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(context.getString(R.string.video_call_notification_channel_name))
            .setContentText(text)
            .setTicker(text)
            .setContentIntent(pendingIntent)
            .setVibrate(NotificationChannelInitializer.VIBRATION_PATTERN)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.drawable.mipush_small_notification)
            .setOngoing(true)
            .build()
        // Ongoing and no-clear keep the user from swiping away a live call.
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        cancelNotification()
        notificationManager().notify(TAG, ID, notification)
        showing = true
    }

    /** The call screen is back in front or the call ended: the ongoing notification goes. */
    @Synchronized
    fun stopCallService() {
        if (showing) {
            cancelNotification()
        }
    }

    fun cancelNotification() {
        // Failures are printed and swallowed, so cancelling never breaks the call flow.
        try {
            notificationManager().cancel(TAG, ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showing = false
    }

    @Volatile
    private var showing = false

    private fun notificationManager() =
        appContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        const val CHANNEL_ID = "channel_id_call_video_call"
        private const val TAG = "channel_tag_call_video_call"
        private const val ID = 3

        @get:JvmName("lazyInstance") private val instance by lazy { VideoCallNotificationUtils() }

        @JvmStatic
        fun getInstance(): VideoCallNotificationUtils = instance
    }
}
