package com.obvovik.lanling.feature.family.controller

import android.view.View

/**
 * Click handler for entering the live room.
 */
class EnterLiveRoomClick(
    private val controller: FamilyViewController
) : Function1<View, Unit> {

    /**
     * The clicked view is ignored; every click goes to the controller's live-room entry, whatever
     * view fired it.
     */
    override fun invoke(view: View) {
        controller.enterFamilyLive()
    }
}
