/*
 * Sends a create-permission check for the fragment's request tag when clicked, as a JSON event
 * request whose result type is FamilyCreatePermissionCheckEvent.
 */
package com.obvovik.lanling.feature.family

import android.view.View
import app.context.CommonHelper
import app.family.dialog.MainFamilyFragment
import app.font.ApiUrls
import com.obvovik.lanling.event.family.FamilyCreatePermissionCheckEvent

class CreatePermissionClickListener(private val fragment: MainFamilyFragment) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val context = fragment.requestTag
        CommonHelper.newJsonEventRequest(context, "requestTag", context, FamilyCreatePermissionCheckEvent::class.java).run {
            // The URL is set before enqueue() sends the request.
            requestData.requestUrl = ApiUrls.FAMILY_CREATE_PERMISSION_CHECK
            enqueue()
        }
    }
}
