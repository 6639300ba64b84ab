/*
 * Handles the apply button on the goddess application screen by checking the activity's current
 * conditions in a fixed order and acting only on the first unmet one. An unverified user gets an
 * analytics report and a dialog. Too few answered calls gets a report and a toast. A missing photo
 * gets a toast. Only when all checks pass is the apply request sent, with the photo URL as the
 * cover.
 */
package com.obvovik.lanling.feature.goddess.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.util.ViewUtils
import app.core.ToastHelper
import app.font.ApiUrls
import app.goddess.apply.ApplyDialogClickListener
import app.goddess.apply.GoddessApplyActivity
import app.goddess.apply.NoOpDialogClickListener
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.goddess.GoddessApplyEvent
import com.bellenor.coudui.R

class ApplySubmitClick(private val activity: GoddessApplyActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        // While no conditions have been loaded, the click does nothing at all.
        activity.conditionsEvent?.run {
            if (!verified) {
                ViewUtils.newEvent("goddess_page_apply_click").run {
                    ViewUtils.putParam(this, "status", "live_person_verified_missing")
                    ViewUtils.report(this)
                }
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.goddess_apply_not_verify_dialog_title).setMessage(R.string.goddess_apply_not_verify_dialog_message)
                        .setPositiveButton(R.string.goddess_apply_not_verify_dialog_posivite_button, ApplyDialogClickListener(activity))
                        .setNegativeButton(R.string.action_known, NoOpDialogClickListener).show()
            } else if (videoCallNum < videoCallTaskNum) {
                // Example: a verified user with 3 answered calls against a task of 5 lands here,
                // and no request is sent.
                ViewUtils.newEvent("goddess_page_apply_click").run {
                    ViewUtils.putParam(this, "status", "call_picking_amount_missing")
                    ViewUtils.report(this)
                }
                ToastHelper.getInstance().showToast("\u63a5\u542c\u6b21\u6570\u8fd8\u4e0d\u591f\u54e6\uff5e", true)
            } else if (activity.photoUrl.isNullOrBlank()) {
                // Unlike the two branches above, this check reports no analytics event.
                ToastHelper.getInstance().showToast("\u8bf7\u4e0a\u4f20\u5934\u50cf\uff5e", true)
            } else {
                activity.photoUrl?.let { photoUrl ->
                    val request = JsonEventRequest(activity.lock, GoddessApplyEvent::class.java)
                    // The request carries the activity's lock and expects a GoddessApplyEvent
                    // reply.
                    request.requestData.setRequestUrl(ApiUrls.GODDESS_APPLY_URL)
                    request.requestData.addQueryData("goddessCover", photoUrl)
                    request.enqueue()
                }
            }
        }
    }
}
