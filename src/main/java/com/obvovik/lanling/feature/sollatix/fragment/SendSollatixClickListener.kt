/*
 * Click handler that sends one quick sollatix batch to the users selected in the dialog's adapter,
 * with the text typed into its extraString field.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import android.widget.EditText
import app.sollatix.request.SollatixRequests
import app.sollatix.ui.QuickSollatixDialogFragment
import com.obvovik.lanling.R

class SendSollatixClickListener(private val dialog:QuickSollatixDialogFragment):(View)->Unit {
    override fun invoke(it: View) {
        // A null or empty list closes the dialog instead of sending, but the dismiss is skipped
        // once the dialog is detached.
        if(dialog.adapter.items==null||dialog.adapter.items.isEmpty()){
            if(!dialog.isDetached){
                dialog.notifyDismiss()
            }
            return
        }
        // Items [A selected, B not, C selected] give [A.uid, C.uid]; with none selected, the list
        // is empty and is still sent.
        val uids=dialog.adapter.items.filter { it.selected }.map { it.user.uid }
        val extraString=dialog.requireView().findViewById<EditText>(R.id.extraString)
        val text = extraString.text.toString()
        SollatixRequests.sendQuickSollatixBatch(dialog.lock, uids, text, null)
    }
}
