/*
 * Tracks a select_sex event with sex set to MAN, then sets the fragment's sex to MAN. Tracking
 * happens before the fragment's state changes.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.register.RegisterFirstFragment
import app.util.ViewUtils

class RegisterFirstManClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val manEvent = ViewUtils.createEvent("select_sex")
        ViewUtils.addParam(manEvent, "sex", "MAN")
        ViewUtils.track(manEvent)
        fragment.setSex("MAN")
    }
}
