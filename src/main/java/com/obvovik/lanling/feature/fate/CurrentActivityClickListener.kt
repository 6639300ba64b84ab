/*
 * Records each click with the tracker, then opens app settings from the current top activity; if
 * no activity is on top, only the click is recorded.
 */
package com.obvovik.lanling.feature.fate

import android.view.View
import com.obvovik.base.app.App
import app.track.ClickTracker
import com.obvovik.lanling.router.Router

object CurrentActivityClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ClickTracker.trackClick(view)
        App.getInstance().topActivity?.let {
            Router.getInstance().openAppSettings(it)
        }
    }
}
