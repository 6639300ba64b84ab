/*
 * Handles the next button on the first registration page. It reads and trims the invite code and
 * disables the button. If a code was typed, it queues a request to the invite endpoint that posts
 * a CheckInviteCodeEvent, even when the request fails. With no code, it submits the registration
 * with an empty string.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import android.widget.Button
import androidx.emoji.widget.EmojiEditText
import app.font.ApiUrls
import app.register.RegisterFirstFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.register.CheckInviteCodeEvent

class RegisterFirstInviteClickListener(private val fragment: RegisterFirstFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val inviteCode = fragment.requireView().findViewById<EmojiEditText>(R.id.invite_code_edit_text).text.toString().trim()
        val nextButton = fragment.requireView().findViewById<Button>(R.id.next)
        // The button is disabled before either path, so a second tap can't start a second check or
        // submit.
        nextButton.isEnabled = false
        if (inviteCode.isNotEmpty()) {
            val request = JsonEventRequest(fragment.lock, CheckInviteCodeEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.V2_USERS_INVITE)
            request.setPostEventWhenFail(true)
            request.requestData.addQueryData("inviteCode", inviteCode)
            request.enqueue()
        } else {
            fragment.submitRegister("")
        }
    }
}
