package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.main.feature.module.guard.fragment.GuardDetailOtherNobodyFragment

/**
 * Same action as BackClickListener: the fragment is told to dismiss.
 */
class CloseClickListener(private val fragment: GuardDetailOtherNobodyFragment) : (View) -> Unit {
        override fun invoke(v: View) {
            fragment.notifyDismiss()
        }
    }
