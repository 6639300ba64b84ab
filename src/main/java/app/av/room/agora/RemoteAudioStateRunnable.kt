package app.av.room.agora

import app.av.call.agora.CallManager
import com.obvovik.lib_av.log.AVLogClient
import logging.LogEvent

class RemoteAudioStateRunnable (
    private val fuid: Int,
    private val state: Int,
    private val reason: Int
) : Runnable {
    override fun run() {
        val e = LogEvent("onRemoteAudioStateChanged")
        e.put("fuid", fuid)
        e.put("state", state)
        e.put("reason", reason)
        AVLogClient.getInstance().writeLog(e)

        // Only the pairs state 0 with reason 5 and state 2 with reason 6 are forwarded; every
        // other pair is only logged.
        if (state == 0 && reason == 5) {
            CallManager.onUserMuted(fuid.toString(), true)
        } else if (state == 2 && reason == 6) {
            CallManager.onUserMuted(fuid.toString(), false)
        }
    }
}
