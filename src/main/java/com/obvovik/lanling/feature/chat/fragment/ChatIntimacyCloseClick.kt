/*
 * Click handler that closes the chat intimacy dialog through notifyDismiss; the clicked view
 * itself is not used.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.chat.dialog2.IntimacyDialog as ChatIntimacyDialogFragment

class ChatIntimacyCloseClick(private val dialog: ChatIntimacyDialogFragment) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    dialog.notifyDismiss()
                
    }
}
