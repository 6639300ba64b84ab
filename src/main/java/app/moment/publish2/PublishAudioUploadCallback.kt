/*
 * Finishes the optional audio upload of a publish. On success it stores the audio URL, copies
 * every builder param into the shared post data and runs the submit task. Failure posts a failed
 * result.
 */
package app.moment.publish2

import app.upload.UploadCallback
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent

class PublishAudioUploadCallback(
    private val data: PublishData.PublishDataBuilder,
    private val postData: HashMap<String, Any>,
    private val callback: Runnable
) : UploadCallback() {


    override fun onSuccess(url: String) {
        data.params["audio"] = url
        this.postData.putAll(data.params)
        callback.run()
        PublishData.isUploading = false
    }

    override fun onFailure(exception: Exception) {
        PublishData.notifyResult(false)
        PublishData.isUploading = false
    }

    override fun onProgress(progress: Double) {
        val key = data.params["videoLocalPath"]
        if (key is String) {
            // Events are posted only when a video local path was set. A progress of 0.425 reports
            // 42, because toInt truncates.
            PublishVideoProgressEvent(key, (progress * 100).toInt()).post()
        }
    }
}
