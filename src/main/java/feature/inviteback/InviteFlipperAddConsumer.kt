/*
 * Adds each received value, cast to a View, as a new child of the activity's ViewFlipper, looked
 * up by id on every call.
 */
package feature.inviteback

import com.obvovik.lanling.feature.inviteback.InviteBackActivity
import android.view.View
import android.widget.ViewFlipper
import com.obvovik.lanling.R
import io.reactivex.functions.Consumer

class InviteFlipperAddConsumer<T>(
    private val activity: InviteBackActivity
) : Consumer<T> {
  override fun accept(t: T) {
    val view = t as View
    activity.findViewById<ViewFlipper>(R.id.viewFlipper).addView(view)
  }
}
