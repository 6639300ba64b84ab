/*
 * Behaves exactly like SelfMediaPickClickListener: it configures MediaSelector with the same fixed
 * crop arguments only for a bound User whose isSelf is true.
 */
package com.obvovik.lanling.feature.profile.activity

import android.view.View
import com.obvovik.base.model.User
import com.obvovik.lanling.media.selector.MediaSelector
import app.util.ViewUtils

object SelfMediaPickClickListener2: (View)-> Unit{

    override fun invoke(p1: View) {
        val user = ViewUtils.getViewData(p1) as User? ?: return
        if (user.isSelf) {
            MediaSelector.getInstance().configureCropWithAspect(false, 160, 208, 10)
        }
    }

}
