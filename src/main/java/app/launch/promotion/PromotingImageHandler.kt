/*
 * Rx consumer that decides whether to show a promotion image or go on to navigation. The image is
 * shown only when it is set, the user registered at least a day ago, the optional start/end window
 * holds now, and the repeat interval since the last showing has passed. In every other case
 * navigation is scheduled.
 */
package app.launch.promotion

import android.text.TextUtils
import app.util.KvStore
import com.obvovik.lanling.feature.launch.activity.LaunchActivity
import io.reactivex.functions.Consumer
import time.ServerClock

class PromotingImageHandler constructor(private val activity: LaunchActivity) : Consumer<Any> {

    override fun accept(any: Any) {
        val promotingImage = any as PromotingImageModel
        var showPromotingImage = false
        if (!TextUtils.isEmpty(promotingImage.image)) {
            val kv = KvStore.MmkvFactory.getUserKv()
            // With no user store the timestamp stays 0, so the one-day check passes.
            var registerTimestamp = 0L
            if (kv != null) {
                registerTimestamp = kv.getLong("register_timestamp", 0)
            }
            val now = ServerClock.getInstance().currentTime().time
            // Only users registered for at least a day see the promotion
            if (now - registerTimestamp >= 24 * 60 * 60 * 1000) {
                // Both bounds at 0 mean there is no window. All times here are in seconds; for
                // example, showTime 1000 with interval 3600 shows the image from second 4600 on.
                if (promotingImage.startTime == 0L && promotingImage.endTime == 0L) {
                    val currentTimeMillis = ServerClock.getInstance().currentTime().time / 1000
                    if (currentTimeMillis >= promotingImage.showTime + promotingImage.interval) {
                        showPromotingImage = true
                    }
                } else {
                    val currentTimeMillis = ServerClock.getInstance().currentTime().time / 1000
                    if (promotingImage.startTime <= currentTimeMillis && promotingImage.endTime >= currentTimeMillis) {
                        if (currentTimeMillis >= promotingImage.showTime + promotingImage.interval) {
                            showPromotingImage = true
                        }
                    }
                }
            }
        }
        if (showPromotingImage) {
            activity.showPromotionImage(promotingImage)
        } else {
            activity.scheduleNavigation()
        }
    }

}
