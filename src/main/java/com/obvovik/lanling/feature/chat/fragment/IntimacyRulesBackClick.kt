/*
 * Back button handler for the intimacy rules fragment: it pops the activity's fragment back stack,
 * and does nothing when no activity is attached.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.chat.dialog2.ChatIntimacyRulesFragment

class IntimacyRulesBackClick(private val fragment: ChatIntimacyRulesFragment) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    fragment.activity?.supportFragmentManager?.run {
                        popBackStack()
                    }
                
    }
}
