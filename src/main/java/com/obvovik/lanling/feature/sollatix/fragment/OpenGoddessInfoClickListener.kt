/*
 * Click handler that routes to the goddess info screen using the activity of the given
 * SollatixNotAccessDialog, and does nothing once that dialog has no activity.
 */
package com.obvovik.lanling.feature.sollatix.fragment

import android.view.View
import app.sollatix.ui.SollatixNotAccessDialog
import com.obvovik.lanling.router.Router

/**
 * Opens the goddess info screen from an SollatixNotAccessDialog.
 */
class OpenGoddessInfoClickListener(private val dialog:SollatixNotAccessDialog):(View)->Unit {
    override fun invoke(it: View) {
        val activity=dialog.getActivity()
        if(null==activity){
            return
        }
        Router.getInstance().openGoddessInfo(activity)
    }
}
