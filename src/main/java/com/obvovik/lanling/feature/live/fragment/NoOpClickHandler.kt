/*
 * A click handler that ignores the clicked view and does nothing.
 */
package com.obvovik.lanling.feature.live.fragment

import android.view.View

internal object NoOpClickHandler : (View) -> Unit {
    override fun invoke(it: View) = Unit
}
