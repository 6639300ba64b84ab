package com.obvovik.lanling.feature.sollatix.fragment

import android.os.Bundle
import android.view.View
import app.sollatix.ui.SollatixNotAccessDialog
import app.sollatix.ui.QuickSollatixChoiceDialog
import app.sollatix.ui.QuickSollatixDialogFragment
import app.ui.common.UserData
import app.util.ViewUtils
import app.util.trackEvent

/**
 * Shows the text sollatix dialog to male users while greetings remain; otherwise it shows a
 * countdown until more are available.
 */
class TextGreetingClickListener(private val dialog:QuickSollatixChoiceDialog):(View)->Unit {
    override fun invoke(it: View) {
        trackEvent(ViewUtils.buildEvent("text_greeting_click"))
        if(QuickSollatixChoiceDialog.availableNum>0){
            val act=dialog.activity
            if (act == null) {
                return
            }
            val fragmentManager = act.supportFragmentManager
            val user = UserData.getInstance().user
            // Nothing happens for non-male users, even when greetings remain.
            if (user.isMale) {
                val bundle = Bundle()
                // An existing dialog is reused by tag and given fresh empty arguments before it is
                // shown, unless it is already added.
                val dialog = fragmentManager.findFragmentByTag(QuickSollatixDialogFragment.TAG) as? QuickSollatixDialogFragment
                    ?: QuickSollatixDialogFragment()
                if (dialog.isAdded) {
                    return
                }
                dialog.arguments = bundle
                dialog.show(fragmentManager, QuickSollatixDialogFragment.TAG)
            }
        }else{
            val act=dialog.activity
            if(act==null){
                return
            }
            val cd = QuickSollatixChoiceDialog.countDown
            // Without a countdown there is no remaining time to show, so no dialog opens.
            cd ?: return
            val totalTime = cd.getRemainMilliSecondsByServers()
            val fragment = SollatixNotAccessDialog()
            val fragmentManager = act.supportFragmentManager
            fragment.show(fragmentManager, SollatixNotAccessDialog.TAG)
            val open=totalTime
            // openedAt holds the remaining milliseconds. For example, 90000 means 90 seconds are
            // left, and the timer then ticks once per 1000 ms.
            fragment.openedAt=open
            // With zero or negative time left, the dialog is shown but no timer starts, so it does
            // not dismiss itself.
            if(open>0){
                SollatixNotAccessCountDownTimer(fragment,fragment.openedAt,1000).start()
            }
        }
    }
}
