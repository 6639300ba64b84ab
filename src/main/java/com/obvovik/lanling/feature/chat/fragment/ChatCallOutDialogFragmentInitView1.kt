package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.chat.dialog2.CallOutDialog as ChatCallOutDialogFragment

/**
 * Click handler that only calls onViewDestroyed on the call-out dialog.
 */
class ChatCallOutDialogFragmentInitView1(private val dialog: ChatCallOutDialogFragment) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    dialog.onViewDestroyed()
                
    }
}
