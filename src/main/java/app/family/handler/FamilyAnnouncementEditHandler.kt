/*
 * Closes the announcement edit screen when its own save request answers. Events from another
 * request tag are ignored, the progress dialog is dismissed, and the activity finishes unless the
 * event is failed.
 */
package app.family.handler

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.feature.family.activity.FamilyAnnouncementEditActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族公告编辑处理器
 */
class FamilyAnnouncementEditHandler(private val activity: FamilyAnnouncementEditActivity): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyEditAnnouncementEvent){
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // Dismissed before the failure check, so a failed save still clears the dialog and leaves
        // the screen open.
        activity.progressDialog?.dismiss()
        if (event.isFailed) {
            return
        }
        activity.finish()
    }
}
