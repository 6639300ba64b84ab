/*
 * On click, records the click with ClickTracker and then finishes the gift wall activity.
 */
package app.quadelio

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity

class QuadeLioCloseListener(private val activity: QuadeLioActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        activity.finish()
    }
}
