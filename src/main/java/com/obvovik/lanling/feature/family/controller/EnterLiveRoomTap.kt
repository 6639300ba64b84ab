package com.obvovik.lanling.feature.family.controller

import android.view.View

/**
 * Tap handler for entering the live room.
 */
class EnterLiveRoomTap(
    private val controller: FamilyViewController
) : Function1<View, Unit> {

    /**
     * The tapped view is ignored, so this behaves exactly like EnterLiveRoomClick for any view it
     * is attached to.
     */
    override fun invoke(view: View) {
        controller.enterFamilyLive()
    }
}
