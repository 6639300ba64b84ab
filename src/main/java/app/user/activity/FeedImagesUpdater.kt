package app.user.activity

import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.user.UserActivity

class FeedImagesUpdater(private val activity: UserActivity, private val event: UserHomePageEvent) : Runnable {

    /**
     * Replaces the overview feed images and ties their request to the lifecycle.
     */
    override fun run() {
        activity.overviewAdapter.apply {
            setFeedImages(event.feedImages)
            requestParams.bindLifecycle()
        }
    }

}
