/*
 * Click handler that configures MediaSelector from the list bound to the clicked view, and returns
 * early when no list is bound.
 */
package com.obvovik.lanling.feature.profile.activity

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector
import app.util.ViewUtils

object PhotoPickClickListener: (View)-> Unit{

    override fun invoke(p1: View) {
        val list = ViewUtils.getViewData(p1) as List<*>? ?: return
        // The first argument is 10 minus the list size; for example, 3 bound items give 7.
        MediaSelector.instance.configure(10 - list.size, false, 4, false)
    }

}
