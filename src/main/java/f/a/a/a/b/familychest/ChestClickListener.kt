/*
 * Handles a tap on the family chest: it logs a family_box_click analytics event with the family
 * id, flushes analytics, then opens the lottery coin bottom sheet for that family with the
 * fragment manager held by the callback.
 */
package f.a.a.a.b.familychest

import android.os.Bundle
import android.view.View
import app.analytics.EventLogger
import app.track.ClickTracker
import com.obvovik.lanling.feature.family.chest.ChestLotteryCoinBottomDialog
import app.analytics.Analytics

class ChestClickListener(@JvmField val callback: FamilyChest.ChestHomeCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickTracker.track(v)

        // 点击宝箱图标打点
        val bundle = Bundle()
        bundle.putString("family_id", callback.familyId)
        val tracker = Analytics.getInstance().tracker
        // With no tracker the event is not logged, but the flush still runs.
        if (tracker != null) {
            (tracker as EventLogger).logEvent("family_box_click", bundle)
        }
        Analytics.getInstance().flush()

        val fm = callback.fragmentManager
        val familyId = callback.familyId
        // The static flag is set before show(), so it is already true when the dialog is
        // requested.
        ChestLotteryCoinBottomDialog.isChestDialogShowing = true
        val arguments = Bundle()
        val dialog = ChestLotteryCoinBottomDialog()
        arguments.putString("family_id", familyId)
        dialog.arguments = arguments
        dialog.show(fm, ChestLotteryCoinBottomDialog::class.java.simpleName)
    }

}
