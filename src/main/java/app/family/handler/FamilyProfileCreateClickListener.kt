/*
 * Submits a family creation request when the confirm dialog's button is clicked. The click is
 * tracked and logged. A JsonEventRequest tagged with the activity's requestTag is then queued with
 * the icon, name and announcement given to the constructor, and a progress dialog is shown. The
 * reply comes back as a FamilyCreateEvent with the same tag.
 */
package app.family.handler

import android.content.DialogInterface
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.FamilyCreateEvent
import com.obvovik.lanling.feature.family.activity.FamilyProfileEditActivity
import com.bellenor.coudui.R
import app.font.ApiUrls
import app.track.ClickTracker
import app.util.ViewUtils
import `in`.srain.cube.request.RequestData

/**
 * 家族创建点击监听
 */
class FamilyProfileCreateClickListener(private val activity: FamilyProfileEditActivity, private val icon: String, private val name: String, private val announcement: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.trackClick(dialog, which)
        ViewUtils.logEvent(ViewUtils.buildEvent("family_create_request_start"))
        val request = JsonEventRequest(activity.requestTag, FamilyCreateEvent::class.java)
        val requestData: RequestData = request.requestData
        // Failures are also posted as events, so the tag-matched handler can still take down the
        // progress dialog.
        request.setPostEventWhenFail(true)
        requestData.setRequestUrl(ApiUrls.FAMILY_CREATE)
        requestData.addQueryData("icon", icon)
        requestData.addQueryData("name", name)
        requestData.addQueryData("announcement", announcement)
        request.enqueue()
        val message = activity.getString(R.string.process_dialog_message)
        activity.showProgressDialog(message)
    }
}
