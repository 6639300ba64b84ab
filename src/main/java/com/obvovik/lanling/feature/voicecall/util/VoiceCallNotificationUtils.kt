package com.obvovik.lanling.feature.voicecall.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import app.util.ViewUtils.appContext
import com.obvovik.lanling.feature.voicecall.service.ChatCallService
import com.obvovik.lib_av.datamodel.CallParams

/**
 * Starts and stops the voice call's foreground service (ChatCallService). A service started in the
 * foreground must reach startForeground before it may be stopped, so a stop asked for before the
 * service reports ready (setReady) is held until then.
 */
class VoiceCallNotificationUtils private constructor() {

    private var serviceIntent: Intent? = null

    @Volatile
    private var ready = false

    @Volatile
    private var stopPending = false

    /**
     * Puts the call in the foreground. The notification reads "invited" when the call is incoming
     * or the user is not the caller, otherwise "calling".
     */
    @Synchronized
    fun startCallNotification(params: CallParams, isCaller: Boolean, incoming: Boolean) {
        ready = false
        stopPending = false
        val intent = Intent(appContext(), ChatCallService::class.java)
        intent.putExtra(ChatCallService.KEY_CALL_PARAMS, params)
        intent.putExtra(ChatCallService.KEY_INCOMING, incoming || !isCaller)
        serviceIntent = intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext().startForegroundService(intent)
        } else {
            appContext().startService(intent)
        }
    }

    /** The service is in the foreground; a stop asked for meanwhile is carried out now. */
    @Synchronized
    fun setReady(ready: Boolean) {
        this.ready = ready
        if (ready && stopPending) {
            stopPending = false
            stopNow()
        }
    }

    @Synchronized
    fun stopCallService() {
        if (serviceIntent == null) return
        if (ready) {
            stopNow()
        } else {
            stopPending = true
        }
    }

    /** Removes every notification the app shows (the foreground call notification stays). */
    fun cancelAllNotifications() {
        try {
            val nm = appContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.cancelAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Called by the service when it ends. */
    @Synchronized
    fun onServiceStopped() {
        ready = false
        stopPending = false
        serviceIntent = null
    }

    private fun stopNow() {
        serviceIntent?.let { appContext().stopService(it) }
        serviceIntent = null
        ready = false
    }

    companion object {
        @get:JvmName("lazyInstance") private val instance by lazy { VoiceCallNotificationUtils() }

        @JvmStatic
        fun getInstance(): VoiceCallNotificationUtils = instance
    }
}
