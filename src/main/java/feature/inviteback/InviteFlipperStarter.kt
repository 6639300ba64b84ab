/*
 * When run, starts the activity's ViewFlipper cycling through its children, looking the flipper up
 * by id each time.
 */
package feature.inviteback

import com.obvovik.lanling.feature.inviteback.InviteBackActivity
import android.widget.ViewFlipper
import com.obvovik.lanling.R
import io.reactivex.functions.Action

class InviteFlipperStarter(
    private val activity: InviteBackActivity
) : Action {
  override fun run() {
    activity.findViewById<ViewFlipper>(R.id.viewFlipper).startFlipping()
  }
}
