/*
 * A second singleton dialog click listener, identical in behaviour to the first, that only reports
 * the click to DialogClickTracker; it serves as the cancel button of the final dismiss-family
 * confirmation.
 */
package com.obvovik.lanling.feature.family.activity

import android.content.DialogInterface

import shared.track.analytics.helper.DialogClickTracker

internal object DismissFamilySecondaryCancelListener : DialogInterface.OnClickListener {
    val INSTANCE = this

    override fun onClick(dialog: DialogInterface, which: Int) {
        DialogClickTracker.trackDialog(dialog, which)
    }
}
