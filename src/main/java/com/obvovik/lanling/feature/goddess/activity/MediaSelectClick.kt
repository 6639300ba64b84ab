/*
 * On each click, configures the shared media selector for cropping with fixed arguments, ignoring
 * the clicked view.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector

object MediaSelectClick : (View) -> Unit {
    override fun invoke(it: View) {
        MediaSelector.instance.configureCropWithAspect(false, 160, 208, 10)
    }
}
