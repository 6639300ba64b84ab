/*
 * Builds a FamilyLeadYouJoinBottomDialog that carries the consumer's family id and shows it with
 * the fragment manager of the consumer controller's activity.
 */
package com.obvovik.lanling.feature.family.controller

import android.os.Bundle

import app.family.chat.listener.LeadYouJoinConsumer

import app.family.room.dialog.FamilyLeadYouJoinBottomDialog

/**
 * Shows the lead-you-join bottom dialog.
 */
class LeadYouJoinPopupAction(private val consumer: LeadYouJoinConsumer<*>) {

    fun show() {
        val supportFragmentManager = consumer.controller.activity.supportFragmentManager
        // The id goes into the arguments bundle under the "family_id" key, and the arguments are
        // set before show is called.
        val bundle = Bundle()
        bundle.putString("family_id", consumer.familyId)
        val dialog = FamilyLeadYouJoinBottomDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, FamilyLeadYouJoinBottomDialog.TAG)
    }
}
