/*
 * Give-up button handler that only closes the OtherGuardedDetailFragment through notifyDismiss,
 * with no request sent.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherGuardedDetailFragment

@Suppress("ClassName")
class OtherGuardedGiveUpButtonClick (
        val fragment: OtherGuardedDetailFragment
): Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.notifyDismiss()
    }
}
