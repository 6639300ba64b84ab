/*
 * Forwards a back-button click to the detail fragment, asking it to dismiss itself.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherNobodyDetailFragment

class BackClickListener(private val fragment: OtherNobodyDetailFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.notifyDismiss()
    }
}
