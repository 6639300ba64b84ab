/*
 * Runnable that asks the launch activity to load its promotion data when run.
 */
package app.launch.promotion

import com.obvovik.lanling.feature.launch.activity.LaunchActivity

class LaunchCompleteRunnable constructor(private val activity: LaunchActivity) : Runnable {

    override fun run() {
        activity.loadPromotionData()
    }

}
