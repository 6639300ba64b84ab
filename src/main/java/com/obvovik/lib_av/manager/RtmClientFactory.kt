package com.obvovik.lib_av.manager

import android.util.Log
import app.av.call.agora.AgoraSession
import app.support.common.util.AppContext
import com.obvovik.base.AppConfig
import com.obvovik.lib_av.log.AVLogClient
import io.agora.rtm.RtmClient
import logging.d

class RtmClientFactory(private val agoraSession: AgoraSession) : () -> RtmClient? {
    override fun invoke(): RtmClient? {
        var rtmClient: RtmClient? = null
        try {
            val appId = AppConfig.agoraAppId()
            val event = d("tryCreateRtmClient")
            event.a("context", AppContext.getContext())
            event.a("agoraId", if(appId == null) "" else "agoraId")
            AVLogClient.getInstance().writeLog(event)
            rtmClient = RtmClient.createInstance(AppContext.getContext(), AppConfig.agoraAppId(), agoraSession.rtmListener)
            rtmClient!!.setLogFilter(15)
            rtmClient!!.setLogFile(AgoraSession.rtmLogFile)
        } catch (e: Throwable) {
            val event = d("tryCreateRtmClientFailure")
            event.a("errorMessage", Log.getStackTraceString(e))
            AVLogClient.getInstance().writeLog(event)
            e.printStackTrace()
        }
        return rtmClient
    }
}
