/*
 * Click handler that flips the video layout by passing the inverse of the controller's current
 * full-screen flag.
 */
package app.rallalia.call

import android.view.View

internal class FullScreenToggleClick(private val controller: RallaLiaCallViewController) : (View) -> Unit {
    override fun invoke(view: View) {
        this.controller.switchVideoLayout(!this.controller.isRemoteVideoFullScreen)
    }
}
