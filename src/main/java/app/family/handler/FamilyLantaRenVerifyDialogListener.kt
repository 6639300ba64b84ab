/*
 * Dialog action listener for the hang-up list screen. Pressing the primary button opens
 * VerifyFullActivity through Router, and the other dialog actions keep SimpleActionListener's own
 * behaviour.
 */
package app.family.handler

import com.obvovik.lanling.feature.family.activity.FamilyLantaRenHangupListActivity
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router

class FamilyLantaRenVerifyDialogListener(private val activity: FamilyLantaRenHangupListActivity) :
    LanLingNormalDialog.SimpleActionListener() {

    override fun onPrimaryClick() {
        Router.getInstance().openActivityOf(activity, VerifyFullActivity::class.java)
    }
}
