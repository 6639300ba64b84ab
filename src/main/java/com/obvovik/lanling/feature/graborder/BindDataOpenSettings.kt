/*
 * Settings button handler: opens the order dispatch settings screen, then dismisses the card
 * through the manager.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import com.obvovik.lanling.router.Router

class BindDataOpenSettings(private val manager : GrabOrderFloatWindowManager) : Function1<View, Unit> {
    override fun invoke(view: View) {
        Router.getInstance().openAVMatchOrderDispatchSettings()
        GrabOrderFloatWindowManager.dismissFromListener(manager)
    }

}
