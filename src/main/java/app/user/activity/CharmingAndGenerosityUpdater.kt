/*
 * Runnable that copies the charm and generosity data of one UserHomePageEvent onto the profile
 * screen. It shows or hides their shared layout from the event's hiding flag, then binds each icon
 * and number through UserActivity's static helpers.
 */
package app.user.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.UserHomePageEvent
import com.obvovik.lanling.feature.user.UserActivity

class CharmingAndGenerosityUpdater(private val activity: UserActivity, private val event: UserHomePageEvent) : Runnable {

    override fun run() {
        activity.findViewById<ConstraintLayout>(R.id.generosity_and_charming_layout).apply {
            visibility = if (event.hidingCharmingAndGenerosity) View.GONE else View.VISIBLE
        }
        // The values are bound even when the layout has just been hidden.
        UserActivity.bindCharming(activity,
                event.charmingIconLoadParam,
                event.charmingNum)
        UserActivity.bindGenerosity(activity,
                event.generosityIconLoadParam,
                event.generosityNum)
    }

}
