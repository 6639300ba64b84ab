/*
 * When run, recreates the activity held by the room controller.
 */
package app.room.gift

import com.obvovik.lanling.feature.room.controller.RoomViewController

class RecreateRunnable(private val controller: RoomViewController) : Runnable {

    override fun run() {
        controller.activity.recreate()
    }
}
