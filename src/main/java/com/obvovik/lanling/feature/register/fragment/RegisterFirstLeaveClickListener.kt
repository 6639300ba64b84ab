/*
 * Opens the leave confirmation dialog from the first registration page, and does nothing when the
 * fragment has no activity.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.register.RegisterFirstFragment
import com.obvovik.lanling.feature.login.view.LanLingDontLeaveDialog

class RegisterFirstLeaveClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val supportFragmentManager = fragment.activity?.supportFragmentManager ?: return
        LanLingDontLeaveDialog.show(supportFragmentManager)
    }
}
