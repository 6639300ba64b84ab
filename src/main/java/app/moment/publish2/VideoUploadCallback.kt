/*
 * Handles a finished video upload. It appends the local video's width and height to the first
 * returned URL and encodes the result. It then passes that URL, the text and the local path
 * through the audio step, which submits a "video" feed.
 */
package app.moment.publish2

import android.net.Uri
import app.util.VideoUtils
import app.util.ViewUtils
import app.request.RequestCallback2

class VideoUploadCallback(
    private val publisher: PublishData,
    private val text: String,
    private val videoUri: Uri?,
    private val privacy: String
) : RequestCallback2<List<String>> {
    override fun onSuccess(data: List<String>) {
        val videoUrls: List<String> = data as List<String>
        // An empty result submits nothing and posts no result event.
        if (!videoUrls.isEmpty()) {
            val videoUrl = StringBuilder().run {
                val w = VideoUtils.getVideoWidth(
                    ViewUtils.getAppContext(),
                    publisher.videoPath
                )
                val h = VideoUtils.getVideoHeight(
                    ViewUtils.getAppContext(),
                    publisher.videoPath
                )
                append(videoUrls[0]).append("?w=").append(w).append("&h=").append(h)
                // For example, "u" with width 720 and height 1280 becomes "u?w=720&h=1280".
                // Uri.encode then escapes the whole string, including ?, = and &.
                Uri.encode(toString())
            }
            val postData = HashMap<String, Any>()
            val builder = PublishData.PublishDataBuilder().setText(text)
            builder.params["videoUrl"] = videoUrl
            // This key lets PublishAudioUploadCallback tag its progress events.
            builder.params["videoLocalPath"] = publisher.videoPath
            PublishData.uploadAudio(videoUri, postData, builder, VideoPublishTask(publisher, "video", postData,privacy))
        }
    }

    override fun onError(e: Throwable) {
        PublishData.notifyResult(false)
    }

}
