/*
 * Forwards a close click to the detail fragment's dismiss, exactly as the back listener does.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherNobodyDetailFragment

class CloseClickListener(private val fragment: OtherNobodyDetailFragment) : (View) -> Unit {
        override fun invoke(v: View) {
            fragment.notifyDismiss()
        }
    }
