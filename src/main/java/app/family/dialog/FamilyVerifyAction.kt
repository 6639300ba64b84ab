/*
 * Acts as a dialog button listener whose primary button opens the full verification screen from
 * the fragment's activity; the other buttons keep the base listener's behaviour.
 */
package app.family.dialog

import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router

class FamilyVerifyAction(private val fragment: MainFamilyFragment) : LanLingNormalDialog.SimpleActionListener() {
    override fun onPrimaryClick() {
        Router.getInstance().openActivityOf(fragment.activity, VerifyFullActivity::class.java)
    }

}
