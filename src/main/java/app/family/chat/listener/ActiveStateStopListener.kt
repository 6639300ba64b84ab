package app.family.chat.listener

import app.anim.AnimatorStopListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ActiveStateStopListener(private val controller: FamilyViewController) :
    AnimatorStopListener {
    /**
     * Unblocks the channels that were blocked when the animation started.
     */
    override fun onStop() {
        controller.isAllChannelBlocked = false
    }
}
