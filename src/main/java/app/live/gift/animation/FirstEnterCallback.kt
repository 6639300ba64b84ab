/*
 * Receives whether this is the user's first entry into the live room and reports one analytics
 * event about it. Errors are ignored and nothing is reported for them.
 */
package app.live.gift.animation

import app.util.ViewUtils

/**
 * 判断是不是第一次进入直播间的回调
 */
internal class FirstEnterCallback(private val enterObserver: LiveEnterObserver<*>) :
    app.request.RequestCallback2<Boolean> {
    override fun onSuccess(result: Boolean) {
        val hasFirstEnterResult = result
        val analyticsEvent = ViewUtils.createAnalyticsEvent("av_studio_enter")
        ViewUtils.putEventParam(analyticsEvent, "studio_id", enterObserver.activity.liveId)
        val liveType = enterObserver.activity.roomType
        // Any room type other than ROOM_TYPE_STUDIO counts as dating, and a null type counts as
        // studio. For example, ROOM_TYPE_ATTACH gives dating.
        val studioType =
            if (liveType != null && liveType != "ROOM_TYPE_STUDIO") "dating" else "studio"
        ViewUtils.putEventParam(analyticsEvent, "studio_type", studioType)
        val liveTypeTwo = enterObserver.activity.roomType
        val from =
            if (liveTypeTwo != null && liveTypeTwo != "ROOM_TYPE_STUDIO") "dating_live_room" else "live_room"
        ViewUtils.putEventParam(analyticsEvent, "from", from)
        // This carries the server's first-entry flag, so a repeat visit is still reported but with
        // a different type value.
        val agoraFirstEnter: String =
            if (hasFirstEnterResult) "av_studio_enter_first" else "not_for_studio_enter_first"
        ViewUtils.putEventParam(analyticsEvent, "type", agoraFirstEnter)
        ViewUtils.reportEvent(analyticsEvent)
    }

    override fun onError(error: Throwable) {
    }
}
