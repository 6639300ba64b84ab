/*
 * Turns a tap on a label row into a set-label request, and LabelEventHandler receives its reply
 * through the dialog's requestTag.
 */
package app.sollatix.choice

import android.view.View
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.user.UserSetLabelEvent

internal class LabelItemClickListener(private val dialog: UserLabelChoiceDialog) : app.list.ListAdapter.VipPrivilegeItemClickListener {
    override fun onItemClick(view: View?, i: Int) {
        // If the current step has no list or the row's type is null, nothing is sent; otherwise
        // the row's type goes out as the label value.
        dialog.labelsForType()?.get(i)?.type?.let { label ->
            val labelType = dialog.labelType
            JsonEventRequest(dialog.requestTag, UserSetLabelEvent::class.java).apply {
                requestData.apply {
                    setRequestUrl(ApiUrls.USER_SET_LABEL_URL)
                    addQueryData("type", labelType)
                    addQueryData("label", label)
                }
            }.enqueue()
        }
    }

}
