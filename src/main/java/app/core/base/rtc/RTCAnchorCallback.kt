package app.core.base.rtc

import app.context.CommonHelper
import rtc.live.RTCCallbackAdapter

/**
 * The anchor room's own RTC listener: it logs the engine's room codes, errors and channel results
 * under the "live-log" tag; the screens register their own callbacks for UI work.
 */
class RTCAnchorCallback : RTCCallbackAdapter() {
    override fun handleRoomCode(code: Int) {
        CommonHelper.logErrorValue("anchor room code", code, "live-log")
    }

    override fun onError(error: Int) {
        CommonHelper.logErrorValue("anchor rtc error", error, "live-log")
    }

    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
        CommonHelper.logErrorValue("anchor joinChannel", result, "live-log")
    }

    override fun onLeaveChannel(result: Int) {
        CommonHelper.logErrorValue("anchor leaveChannel", result, "live-log")
    }
}
