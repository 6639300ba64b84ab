package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.GuardDetailOtherGuardingFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailOtherGuardingFragmentInitBind4 (
        val fragment: GuardDetailOtherGuardingFragment
): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // The click dismisses this dialog and has no other effect.
        fragment.notifyDismiss()
    }
}
