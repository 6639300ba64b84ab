package com.obvovik.lanling.feature.chat.controller

import app.util.ViewUtils

/** Logs the "without_permission" result of a tap on the video call tip. */
internal object PermissionDeniedTipLogger : Runnable {
    /**
     * Runs as the denied path of checkAudioPermission, and shares the event name with the other
     * outcomes of the video call tip.
     */
    override fun run() {
        val tracker = ViewUtils.newEvent("chat_video_call_tip_click")
        ViewUtils.putParam(tracker, "result", "without_permission")
        ViewUtils.logEvent(tracker)
    }
}
