package app.av.room.agora

import app.av.call.agora.AVEventDispatcher
import com.obvovik.lib_av.log.AVLogClient
import logging.LogEvent

/**
 * Network quality of a room member as Agora reports it (1 excellent, 2 good, 3 poor, 4 bad,
 * 5 very bad, 6 down, 0 unknown). The voice room has no quality display, so only a bad link
 * (4 or worse in either direction) is written to the AV log, with the member and both directions.
 */
fun AVEventDispatcher.onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
    if (txQuality < 4 && rxQuality < 4) return
    val event = LogEvent("onNetworkQuality")
    event.put("fuid", uid)
    event.put("txQuality", txQuality)
    event.put("rxQuality", rxQuality)
    event.put("role", engine?.role)
    AVLogClient.getInstance().writeLog(event)
}
