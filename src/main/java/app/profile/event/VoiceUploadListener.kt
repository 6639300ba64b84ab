/*
 * Passes the result of a voice file upload on to the profile API. On success it submits the
 * uploaded URL together with the recording's duration in seconds. On failure it posts a failed
 * UserUploadVoiceEvent directly. Either way, the recording handler's UserUploadVoiceEvent path
 * runs and dismisses the progress dialog.
 */
package app.profile.event

import app.font.ApiUrls
import app.upload.UploadCallback
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.audio.AudioResultEvent
import com.obvovik.lanling.event.user.UserUploadVoiceEvent
import com.obvovik.lanling.feature.profile.activity.UserVoiceRecordActivity
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

class VoiceUploadListener(
    private val activity: UserVoiceRecordActivity,
    private val event: AudioResultEvent
) : UploadCallback() {

    override fun onSuccess(url: String) {
        JsonEventRequest(activity.requestTag, UserUploadVoiceEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.UPLOAD_USER_VOICE)
            setPostEventWhenFail(true)
            requestData.apply {
                addQueryData("voiceUrl", url)
                addQueryData("voiceDuration", event.getDurationInSecond())
            }
        }.enqueue()
    }

    override fun onFailure(exception: Exception) {
        // The event is tagged with the activity's requestTag, so the recording handler's tag check
        // accepts it.
        UserUploadVoiceEvent(activity.requestTag, JsonData.create(null)).fail(FailData.fromException(null, exception)).post()
    }
}
