/*
 * A second click handler that ignores its view and returns Unit.
 */
package com.obvovik.lanling.feature.live.fragment

import android.view.View

internal object NoOpClickHandler2 : (View) -> Unit {
    override fun invoke(it: View) = Unit
}
