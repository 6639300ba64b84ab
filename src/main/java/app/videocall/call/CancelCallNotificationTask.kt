package app.videocall.call

import com.obvovik.lanling.feature.videocall.util.VideoCallNotificationUtils

/**
 * Takes down the video call notification; posted with a delay when the call screen closes so a
 * notification put up while the screen was going away is cleared too.
 */
class CancelCallNotificationTask private constructor() : Runnable {
    override fun run() {
        VideoCallNotificationUtils.getInstance().cancelNotification()
    }

    companion object {
        @JvmField
        val instance = CancelCallNotificationTask()
    }
}
