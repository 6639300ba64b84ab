/*
 * Records the click with ClickTracker, then dismisses the FamilyChestRuleDialog this listener was
 * built with.
 */
package app.family.chest

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.chest.FamilyChestRuleDialog

class FamilyChestRuleClickListener(val dialog: FamilyChestRuleDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)
        this.dialog.dismiss()
    }
}
