package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.chat.dialog2.CallOutDialog as ChatCallOutDialogFragment

/**
 * Click handler of the cancel button: closes the call-out dialog.
 */
class CallOutCancelClick(private val dialog: ChatCallOutDialogFragment) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    dialog.dismissDialog()
                
    }
}
