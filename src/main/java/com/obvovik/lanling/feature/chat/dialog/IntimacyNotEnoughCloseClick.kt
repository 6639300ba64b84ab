/*
 * Click handler that closes the intimacy-not-enough dialog through notifyDismiss; the clicked view
 * is not used.
 */
package com.obvovik.lanling.feature.chat.dialog

import android.view.View
import app.ui.dialog.IntimacyNotEnoughDialog

class IntimacyNotEnoughCloseClick(private val dialog: IntimacyNotEnoughDialog) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    dialog.notifyDismiss()
                
    }
}
