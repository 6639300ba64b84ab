package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.GuardDetailOtherGuardedFragment
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
class GuardDetailOtherGuardedFragmentInitBind3(
        val fragment: GuardDetailOtherGuardedFragment
):Lambda<Unit>(1), Function1<View, Unit>{
    override fun invoke(it: View) {
        // The click just closes this dialog.
        fragment.notifyDismiss()
    }
}
