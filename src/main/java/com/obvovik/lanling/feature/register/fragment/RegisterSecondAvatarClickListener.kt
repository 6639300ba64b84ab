/*
 * Calls configureCrop with true and 1 on the shared media selector, and tracks no event.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import com.obvovik.lanling.media.selector.MediaSelector

object RegisterSecondAvatarClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        MediaSelector.instance.configureCrop(true, 1)
    }
}
