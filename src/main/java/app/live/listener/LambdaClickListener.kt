/*
 * Click listener that reports each click to ClickTracker before running the given lambda with the
 * clicked view.
 */
package app.live.listener

import android.view.View
import app.track.ClickTracker

class LambdaClickListener(
    private val listener: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        listener.invoke(view)
    }
}
