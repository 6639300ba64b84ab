/*
 * Countdown timer bound to a SollatixNotAccessDialog: each tick stores the remaining milliseconds
 * on the fragment and refreshes its time label, and finishing dismisses the fragment.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.os.CountDownTimer
import android.widget.TextView
import app.sollatix.ui.SollatixNotAccessDialog
import app.permission.dialog.CollectionUtils
import com.obvovik.lanling.R

/**
 * Drives the countdown on an SollatixNotAccessDialog and dismisses that fragment when the
 * timer finishes.
 */
class SollatixNotAccessCountDownTimer(private val fragment:SollatixNotAccessDialog,
                                    millisInFuture:Long,
                                    countDownInterval:Long):CountDownTimer(millisInFuture,countDownInterval){
    override fun onFinish() {
        fragment.notifyDismiss()
    }

    override fun onTick(millisUntilFinished: Long) {
        // openedAt is written even when the view is not shown, so it stays current for a later
        // display.
        fragment.openedAt=millisUntilFinished
        // The label is touched only while the fragment is added and not hidden, since requireView
        // needs a view.
        if (fragment.isAdded()&&!fragment.isHidden()){
            val time=fragment.requireView().findViewById<TextView>(R.id.time)
            time.setText(CollectionUtils.formatTime(fragment.openedAt))
        }
    }
}
