/*
 * Click handler that closes the first recharge dialog, tracks a task click and opens the mission
 * list, but only if the dialog has an activity.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.nordanix.dialog.NewUserNordaNixDialog
import app.util.ViewUtils
import com.obvovik.lanling.router.Router

class NordaNixMoreTaskClick(private val dialog: NewUserNordaNixDialog): Function1<View, Unit> {
    override fun invoke(it: View) {
        dialog.dismiss()
        ViewUtils.track(ViewUtils.createEvent("coin_first_recharge_dialog_task_click"))
        dialog.activity?.let {
            Router.instance.openMissionList(it)
        }
    }
}
