/*
 * Handles the voice-recording screen's events for its requestTag. A template-text reply fills the
 * card description. A finished recording of at least 5 seconds is uploaded under a progress dialog
 * through VoiceUploadListener, which ends in a UserUploadVoiceEvent. That reply dismisses the
 * dialog and closes the screen unless it failed.
 */
package app.profile.event

import android.app.ProgressDialog
import android.widget.TextView
import app.core.ToastHelper
import app.upload.MediaUploadParam
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.user.UserUploadVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceTemplateTextEvent
import com.obvovik.lanling.feature.profile.activity.UserVoiceRecordActivity
import com.obvovik.lanling.util.upload.UploadCategory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserVoiceRecordHandler(private val activity: UserVoiceRecordActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserVoiceTemplateTextEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        activity.findViewById<TextView>(R.id.card_desc).text = event.text
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AudioResultEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // Recordings under 5 seconds, such as one of 4 seconds, only show the too-short toast and
        // are not uploaded.
        if (event.getDurationInSecond() < 5) {
            ToastHelper.getInstance().showToast(com.bellenor.coudui.R.string.user_voice_record_too_short_toast)
            return
        }
        // The dialog is stored on the activity so that the UserUploadVoiceEvent handler below can
        // dismiss it.
        activity.progressDialog = ProgressDialog(activity).apply {
            setMessage(ViewUtils.getString(com.bellenor.coudui.R.string.common_loading_please_wait))
        }
        activity.progressDialog?.show()
        MediaUploadParam(
            event.filePath,
            UploadCategory.USER_VOICE,
            "AUDIO",
            ""
        ).upload(VoiceUploadListener(activity, event))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserUploadVoiceEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // The dialog is dismissed before the failure check, so a failed upload removes it but
        // keeps the screen open.
        activity.progressDialog?.dismiss()
        if (event.isFailed) {
            return
        }
        activity.finish()
    }
}
