/*
 * Reports to the server whether the app is visible. A report is sent on each show or hide, at
 * startup or resume for a logged-in user, and once connectivity returns after a report was skipped
 * offline. The lazily built single instance registers with the visibility tracker and a
 * connectivity broadcast receiver. Reports run in order on a one-thread executor, each sending an
 * app-active request asynchronously, then an app-state request synchronously with state 1 or 0.
 * pendingSync is shared between that worker and the broadcast callback.
 */
package com.obvovik.lanling.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.util.ViewUtils
import app.ui.common.UserSession
import app.chat.message.IncomingMessageHandler
import app.config.GiftRequestListener
import app.font.ApiUrls
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import visibility.ActivityVisibilityTracker
import startup.AsyncInitializer
import time.ServerClock
import `in`.srain.cube.util.NetworkStatusManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AppStateData private constructor() : ActivityVisibilityTracker.VisibilityListener, AsyncInitializer {

    /**
     * Retries only after an offline skip; the intent is not read.
     */
    fun onNetworkChanged(intent: Intent) {
        if (isNetworkConnected() && pendingSync) {
            reportAppState()
        }
    }

    fun isNetworkConnected(): Boolean {
        val currentNetworkInfo = NetworkStatusManager.getInstance().networkInfo
        return currentNetworkInfo != null && currentNetworkInfo.isConnected
    }

    companion object {
        @JvmStatic
        val instance: AppStateData by lazy { AppStateData() }
    }

    /**
     * Core size zero, max one: tasks run one at a time in submission order, and the idle thread
     * ends at once.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    // Set when a report was skipped for lack of network; retried on the next network change
    @Volatile
    private var pendingSync = false

    init {
        run {
            val tracker = ActivityVisibilityTracker.instance
            tracker.addLifecycleListener(this)
            // The served cube-sdk has no change listener, so connectivity broadcasts are taken here.
            ViewUtils.getAppContext().registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = onNetworkChanged(intent)
            }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    fun syncOnResume() {
        if (UserSession.instance.isLoggedIn()) {
            reportAppState()
        }
    }

    override fun onHidden() {
        reportAppState()
        IncomingMessageHandler.instance.setRingtoneThreshold(Long.MAX_VALUE)
    }

    /**
     * The threshold gets the server's current time before reporting, while onHidden sets it to
     * Long.MAX_VALUE after reporting.
     */
    override fun onShown() {
        IncomingMessageHandler.instance.setRingtoneThreshold(ServerClock.getInstance().currentTime().time)
        reportAppState()
    }

    fun reportAppState() {
        executor.submit(Runnable {
            // Login and network are checked when the task runs, not when it was submitted.
            if (!UserSession.instance.isLoggedIn()) return@Runnable
            if (!isNetworkConnected()) {
                pendingSync = true
                return@Runnable
            } else {
                pendingSync = false
            }

            JsonEventRequest<NoReceiverJsonEvent>(Any(), NoReceiverJsonEvent::class.java).apply {
                requestData.requestUrl = ApiUrls.APP_ACTIVE_URL
                setRequestFinishHandler(GiftRequestListener())
                enqueue()
            }

            // This call is synchronous inside the worker, and a failure is only printed.
            // Visibility is read at send time, not at submit time.
            JsonEventRequest<NoReceiverJsonEvent>(Any(), NoReceiverJsonEvent::class.java).apply {
                requestData.requestUrl = ApiUrls.APP_STATE_URL
                val visible = ActivityVisibilityTracker.instance.isVisible
                requestData.addQueryData("state", if (visible) 1 else 0)
                try {
                    this.requestSync()
                } catch (er: Throwable) {
                    er.printStackTrace()
                }
            }
        })
    }

    override fun initiateAsync(context: Context) {
        syncOnResume()
    }
}
