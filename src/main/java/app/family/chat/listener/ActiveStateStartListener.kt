/*
 * Animation start callback that marks all-channel messages as hidden on the controller;
 * ActiveStateStopListener sets the same flag back to false.
 */
package app.family.chat.listener

import com.github.florent37.viewanimator.AnimationListener
import com.obvovik.lanling.feature.family.controller.FamilyViewController

class ActiveStateStartListener(private val controller: FamilyViewController) :
    AnimationListener.Start {
    override fun onStart() {
        controller.isAllChannelMessageHidden = true
    }
}
