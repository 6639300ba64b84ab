/*
 * Click handler that opens GuardListActivity from the host activity of the given
 * MeGuardedDetailFragment. Nothing happens if the fragment is not currently attached to an
 * activity.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.guard.detail.MeGuardedDetailFragment
import com.obvovik.lanling.feature.guard.activity.GuardListActivity
import com.obvovik.lanling.router.Router

@Suppress("ClassName")
class MeGuardedGuardListClick (
        val fragment: MeGuardedDetailFragment
): Function1<View, Unit> {
    override fun invoke(view: View) {
        fragment.activity?.let {
            Router.instance.openActivityOf(it, GuardListActivity::class.java)
        }
    }
}
