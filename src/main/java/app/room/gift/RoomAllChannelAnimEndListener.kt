/*
 * When the view animation stops, clears the controller's initialized flag and hides the toolbar
 * layout, undoing the flag the start listener set.
 */
package app.room.gift

import android.view.View
import com.obvovik.lanling.feature.room.controller.RoomViewController

class RoomAllChannelAnimEndListener(private val controller: RoomViewController) : com.github.florent37.viewanimator.AnimationListener.Stop {

    override fun onStop() {
        controller.initialized = false
        controller.viewBinding.toolbarLayout.visibility = View.GONE
    }
}
