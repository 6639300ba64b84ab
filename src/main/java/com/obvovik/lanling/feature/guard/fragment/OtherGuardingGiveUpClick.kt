/*
 * Sends a give-up-guard request for the User stored under the fragment's "key_guardee" argument,
 * posting that user's uid. The request is tagged with the fragment's requestTag, so
 * GiveUpGuardEvent listeners can match the reply to it. The dialog is not closed here. Nothing is
 * sent when the argument is missing or is not a User.
 */
package com.obvovik.lanling.feature.guard.fragment

import android.view.View
import app.font.ApiUrls
import app.guard.detail.OtherGuardingDetailFragment
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.guard.GiveUpGuardEvent

@Suppress("ClassName")
class OtherGuardingGiveUpClick(
        val fragment: OtherGuardingDetailFragment
): Function1<View, Unit> {
    override fun invoke(it: View) {
        val guardee = fragment.arguments?.getSerializable("key_guardee") as? User

        if (guardee != null) {
            // Ask the server to give up guarding this user
            val request = JsonEventRequest(fragment.requestTag, GiveUpGuardEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.giveUpGuardUrl)
            request.requestData.addPostData("uid", guardee.uid)
            request.enqueue()
        }
    }
}
