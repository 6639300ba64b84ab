package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.MeGuardedDetailFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailMeGuardedFragmentInitBind2 (
        val fragment: MeGuardedDetailFragment
): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // The click closes the dialog through its own dismissal path.
        fragment.notifyDismiss()
    }
}
