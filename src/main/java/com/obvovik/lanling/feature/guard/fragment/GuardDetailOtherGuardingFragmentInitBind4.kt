package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherGuardingDetailFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailOtherGuardingFragmentInitBind4 (
        val fragment: OtherGuardingDetailFragment
): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // The click dismisses this dialog and has no other effect.
        fragment.notifyDismiss()
    }
}
