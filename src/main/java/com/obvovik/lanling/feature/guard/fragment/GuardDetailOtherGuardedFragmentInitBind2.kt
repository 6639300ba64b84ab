package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.OtherGuardedDetailFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailOtherGuardedFragmentInitBind2 (
        val fragment: OtherGuardedDetailFragment
): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // The click dismisses the dialog; nothing else changes.
        fragment.notifyDismiss()
    }
}
