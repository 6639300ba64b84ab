/*
 * Click handler that closes the given MeGuardedDetailFragment through notifyDismiss and ignores
 * the clicked view.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.MeGuardedDetailFragment

@Suppress("ClassName")
class MeGuardedKnowClick (
        val fragment: MeGuardedDetailFragment
): Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.notifyDismiss()
    }
}
