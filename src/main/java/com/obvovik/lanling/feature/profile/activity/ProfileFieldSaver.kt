/*
 * Picker confirm listener that posts the confirmed item's code as a single profile field through
 * ProfileUpdateRequests, tagged with the owning activity's requestTag. Each instance is fixed to
 * one kind and one UserProfileActivity when it is built, so the field a dialog saves is chosen at
 * construction time rather than at confirm time.
 */
package com.obvovik.lanling.feature.profile.activity

import app.user.profile.request.ProfileUpdateRequests
import picker.model.PickerItem
import picker.single.PickerSingleDialog

/**
 * kind must be from 0 to 13, and each value names exactly one field; any other kind makes
 * onConfirm throw NullPointerException.
 */
class ProfileFieldSaver(private val kind: Int, private val activity: UserProfileActivity): PickerSingleDialog.OnPickerConfirmListener {

    override fun onConfirm(item: PickerItem) {
        // For example, kind 5 posts item.code under "educationDegree", and kind 13 posts it under
        // "cookLevel", both with activity.requestTag as the tag.
        when (kind) {
            0 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "height", item.code)
            1 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "weight", item.code)
            2 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "size", item.code)
            3 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "glamorPlace", item.code)
            4 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "annualIncome", item.code)
            5 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "educationDegree", item.code)
            6 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "emotionStatus", item.code)
            7 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "inhabitStatus", item.code)
            8 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "premaritalLiving", item.code)
            9 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "acceptDates", item.code)
            10 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "house", item.code)
            11 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "car", item.code)
            12 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "drink", item.code)
            13 -> ProfileUpdateRequests.postProfileField(activity.requestTag, "cookLevel", item.code)
            else -> throw NullPointerException()
        }

    }

}
