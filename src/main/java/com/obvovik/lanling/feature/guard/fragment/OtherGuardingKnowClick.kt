/*
 * Click handler that closes the given OtherGuardingDetailFragment through notifyDismiss and
 * ignores the clicked view.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherGuardingDetailFragment

@Suppress("ClassName")
class OtherGuardingKnowClick(
        val fragment: OtherGuardingDetailFragment
): Function1<View, Unit> {
    override fun invoke(it: View) {
        fragment.notifyDismiss()
    }
}
