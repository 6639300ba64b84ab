package app.av.room.agora

import app.av.call.agora.CallManager
import app.call.listener.ExtendedCallListener
import com.obvovik.lib_av.log.AVLogClient
import logging.LogEvent

class RemoteVideoStateRunnable(
    private val fuid: Int,
    private val state: Int,
    private val reason: Int,
    private val elapsed: Int
) : Runnable {
    override fun run() {
        // send remote video state to data collection.
        val data = LogEvent("onRemoteVideoStateChanged")
        data.put("fuid", fuid)
        data.put("state", state)
        data.put("reason", reason)
        data.put("elapsed", elapsed)
        AVLogClient.getInstance().writeLog(data)

        // State 1 tells an ExtendedCallListener that remote video is available; plain listeners
        // ignore it.
        if (state == 1) {
            CallManager.callListener.let {
                val fuid = fuid.toString()
                if (it != null) {
                    (it as? ExtendedCallListener)?.onUserCleared(fuid)
                }
            }
        } else if (state == 0 && reason == 5) {
            CallManager.onPeerVideoChanged(fuid.toString(), true)
        } else if (state == 2 && reason == 6) {
            CallManager.onPeerVideoChanged(fuid.toString(), false)
        }
    }
}
