package app.family.chat.listener

import app.anim.AnimatorListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ActiveStateStartListener(private val controller: FamilyViewController) :
    AnimatorListener {
    /**
     * All channels are blocked while the animation runs.
     */
    override fun onStart() {
        controller.isAllChannelBlocked = true
    }
}
