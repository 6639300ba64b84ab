/*
 * Stateless click handler that posts a new ExitLiveRoomEvent on every click, whatever view was
 * clicked.
 */
package com.obvovik.lanling.feature.live

import android.view.View
import com.obvovik.lib_av.ExitLiveRoomEvent

object ExitLiveRoomClick : (View) -> Unit {

    override fun invoke(view: View) {
        ExitLiveRoomEvent().post()
    }
}
