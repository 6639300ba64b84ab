/*
 * Animation start callback that makes the wrapped view visible as soon as animating begins.
 */
package com.obvovik.lanling.feature.view

import android.view.View
import com.github.florent37.viewanimator.AnimationListener

internal class ShowStartListener(private val view: View) : AnimationListener.Start {

    override fun onStart() {
        view.visibility = View.VISIBLE
    }
}
