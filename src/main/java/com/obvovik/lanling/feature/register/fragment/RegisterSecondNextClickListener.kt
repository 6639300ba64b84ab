/*
 * Submits the second registration page. It reads a picked address and profile text stored on the
 * clicked view, then disables the next button. It posts profile details that join these with the
 * name, sex, birthday and invite code held in the fragment's nextClickEvent.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.Button
import com.obvovik.lanling.R
import com.obvovik.lanling.event.location.AddressEvent
import app.register.RegisterSecondFragment
import app.user.profile.request.ProfileUpdateRequests
import app.util.ViewUtils

class RegisterSecondNextClickListener(private val fragment: RegisterSecondFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val pickerEvent = ViewUtils.getViewData(view, 18) as AddressEvent?
        val profile = ViewUtils.getViewData(view, 14) as String?
        val next = fragment.getViewById(R.id.next) as Button
        next.isEnabled = false
        // A null address or a null nextClickEvent sends null for those fields, and the request is
        // still posted.
        ProfileUpdateRequests.postProfileDetails(
            fragment.lock,
            fragment.nextClickEvent?.name,
            profile,
            fragment.nextClickEvent?.sex,
            fragment.nextClickEvent?.birthday,
            pickerEvent?.province,
            pickerEvent?.city,
            pickerEvent?.county,
            fragment.nextClickEvent?.inviteCode
        )
    }
}
