/*
 * Animation stop callback that clears the controller's isAllChannelMessageHidden flag, undoing
 * what ActiveStateStartListener sets at animation start.
 */
package app.family.chat.listener

import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ActiveStateStopListener(private val controller: FamilyViewController) :
    AnimationListener.Stop {
    override fun onStop() {
        controller.isAllChannelMessageHidden = false
    }
}
