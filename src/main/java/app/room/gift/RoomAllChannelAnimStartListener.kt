/*
 * Sets the controller's initialized flag when the view animation starts; the matching stop
 * listener clears it.
 */
package app.room.gift

import com.obvovik.lanling.feature.room.controller.RoomViewController

class RoomAllChannelAnimStartListener(private val controller: RoomViewController) : com.github.florent37.viewanimator.AnimationListener.Start {

    override fun onStart() {
        controller.initialized = true
    }
}
