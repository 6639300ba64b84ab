/*
 * Tracks a select_sex event with sex set to WOMAN, then sets the fragment's sex to WOMAN. Tracking
 * happens before the fragment's state changes.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import app.register.RegisterFirstFragment
import app.util.ViewUtils

class RegisterFirstWomanClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val womanEvent = ViewUtils.createEvent("select_sex")
        ViewUtils.addParam(womanEvent, "sex", "WOMAN")
        ViewUtils.track(womanEvent)
        fragment.setSex("WOMAN")
    }
}
