/*
 * Records the click with ClickTracker, then dismisses the UpgradeChestRuleDialog this listener was
 * built with.
 */
package app.family.chest

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.chest.UpgradeChestRuleDialog

class UpgradeChestRuleClickListener(val dialog: UpgradeChestRuleDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)
        this.dialog.dismiss()
    }
}
