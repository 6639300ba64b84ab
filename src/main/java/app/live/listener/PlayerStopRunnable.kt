/*
 * Runnable that stops the player fragment's view model on whichever thread runs it.
 */
package app.live.listener

import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class PlayerStopRunnable(
    private val fragment: LiveRoomPlayerFragment
) : Runnable {
    override fun run() {
        fragment.viewModel.stop()
    }
}
