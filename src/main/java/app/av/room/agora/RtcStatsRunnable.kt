package app.av.room.agora

import app.av.call.agora.CallManager
import io.agora.rtc.IRtcEngineEventHandler

class RtcStatsRunnable(
    private val stats: IRtcEngineEventHandler.RtcStats?
) : Runnable {
    override fun run() {
        // Missing stats report a duration of 0.
        val totalCallDuration = stats?.totalDuration?.toLong() ?: 0L
        CallManager.callListener?.onTimeChanged(totalCallDuration)
    }
}
