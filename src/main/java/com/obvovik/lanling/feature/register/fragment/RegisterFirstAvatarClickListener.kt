/*
 * Tracks an avatar update event, then calls configureCrop with true and 1 on the shared media
 * selector.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.util.ViewUtils
import com.obvovik.lanling.media.selector.MediaSelector

object RegisterFirstAvatarClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        ViewUtils.track(ViewUtils.createEvent("update_avatar"))
        MediaSelector.instance.configureCrop(true, 1)
    }
}
