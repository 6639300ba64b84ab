/*
 * Ignores the clicked view and posts a LiveOperateEvent carrying 0 and a bundle with
 * can_windowlize set to false.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.View
import com.obvovik.lanling.event.live.LiveOperateEvent

internal object OperateEventHandler : (View) -> Unit {
    override fun invoke(it: View) {
        val args = Bundle()
        args.putBoolean("can_windowlize", false)
        LiveOperateEvent(0, args).post()
    }
}
