/*
 * Calls configureCrop with true and 1 on the shared media selector when the photo view is clicked.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector

object RegisterSecondPhotoClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        MediaSelector.instance.configureCrop(true, 1)
    }
}
