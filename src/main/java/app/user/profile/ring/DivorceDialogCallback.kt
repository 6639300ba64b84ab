/*
 * Sends the dismiss-relation request when the confirm dialog's primary button is pressed. The
 * request carries the dialog's requestTag, so DivorceEventHandler can match the
 * UserDismissRelation reply.
 */
package app.user.profile.ring

import app.context.CommonHelper
import app.font.ApiUrls
import com.obvovik.lanling.event.user.UserDismissRelation
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class DivorceDialogCallback(private val fragment: ChangeRingDialog) : LanLingNormalDialog.ButtonListener {
    override fun onPrimaryClick() {
        CommonHelper.newJsonEventRequest(
            fragment.requestTag,
            "requestTag",
            fragment.requestTag,
            UserDismissRelation::class.java
        ).also {
            it.requestData.setRequestUrl(ApiUrls.dismissRelationUrl)
        }.enqueue()
    }
}
