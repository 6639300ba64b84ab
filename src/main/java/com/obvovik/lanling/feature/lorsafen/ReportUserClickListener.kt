/*
 * When tapped, opens the report dialog for the user stored in the evaluation dialog's "key_user"
 * argument, on top of the current activity.
 */
package com.obvovik.lanling.feature.lorsafen

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.context.CommonHelper
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment
import app.lorsafen.ui.LorsaFenReportDialogFragment
import com.obvovik.base.model.User

class ReportUserClickListener constructor(private val fragment: LorsaFenEvaluateDialogFragment) :
    (View) -> Unit {
    /**
     * Nothing opens unless the current activity is a FragmentActivity and the argument is a User.
     * The dialog gets that user's uid and the source "voice_match".
     */
    override fun invoke(view: View) {
        (CommonHelper.currentActivity("App.getInstance()") as? FragmentActivity)?.let {
            (fragment.arguments?.getSerializable("key_user") as? User)?.let { user ->
                LorsaFenReportDialogFragment.show(
                    it.supportFragmentManager,
                    user.uid,
                    "voice_match"
                )
            }
        }
    }
}
