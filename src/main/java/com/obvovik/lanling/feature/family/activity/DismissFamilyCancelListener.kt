/*
 * A singleton dialog click listener that only reports the dialog and the clicked button to
 * DialogClickTracker; it serves as the cancel button of the first dismiss-family confirmation.
 */
package com.obvovik.lanling.feature.family.activity

import android.content.DialogInterface

import shared.track.analytics.helper.DialogClickTracker

internal object DismissFamilyCancelListener : DialogInterface.OnClickListener {
    val INSTANCE = this
    override fun onClick(dialog: DialogInterface, which: Int) {
        DialogClickTracker.trackDialog(dialog, which)
    }
}
