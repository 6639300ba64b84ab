package app.user.activity

import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.user.UserActivity

class FeedImagesUpdater(private val activity: UserActivity, private val event: UserHomePageEvent) : Runnable {

    /**
     * Replaces the overview feed images and redraws the list.
     */
    override fun run() {
        activity.overviewAdapter.apply {
            setItems(event.feedImages)
            notifyDataSetChanged()
        }
    }

}
