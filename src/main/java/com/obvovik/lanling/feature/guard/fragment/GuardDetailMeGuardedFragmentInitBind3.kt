package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.MeGuardedDetailFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailMeGuardedFragmentInitBind3 (
        val fragment: MeGuardedDetailFragment
): Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        // Like the other close handler, this click dismisses the dialog.
        fragment.notifyDismiss()
    }
}
