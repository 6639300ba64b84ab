/*
 * Callable factory that creates an Agora RTM client bound to the session's listener and log file.
 * It logs each attempt and any failure through AVLogClient. It returns null instead of throwing,
 * so callers must handle a null client.
 */
package com.obvovik.lib_av.manager

import android.util.Log
import app.av.call.agora.AgoraSession
import app.support.common.util.AppContext
import com.obvovik.base.AppConfig
import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.RtmClient
import logging.LogEvent

class RtmClientFactory(private val agoraSession: AgoraSession) : () -> RtmClient? {
    override fun invoke(): RtmClient? {
        var rtmClient: RtmClient? = null
        try {
            val appId = AppConfig.agoraAppId()
            val event = LogEvent("tryCreateRtmClient")
            event.put("context", AppContext.getContext())
            event.put("agoraId", if(appId == null) "" else "agoraId")
            AVLogClient.getInstance().writeLog(event)
            rtmClient = RtmClient.createInstance(AppContext.getContext(), AppConfig.agoraAppId(), agoraSession.rtmListener)
            rtmClient!!.setLogFilter(15)
            rtmClient!!.setLogFile(AgoraSession.rtmLogFile)
        } catch (e: Throwable) {
            val event = LogEvent("tryCreateRtmClientFailure")
            event.put("errorMessage", Log.getStackTraceString(e))
            AVLogClient.getInstance().writeLog(event)
            e.printStackTrace()
        }
        return rtmClient
    }
}
