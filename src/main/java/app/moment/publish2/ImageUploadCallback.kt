/*
 * Handles the result of an image upload. It merges the image URLs already known with the newly
 * uploaded ones, then passes them through the audio step, which submits an "image" feed.
 */
package app.moment.publish2

import android.net.Uri
import app.request.RequestCallback2

class ImageUploadCallback(
    private val publisher: PublishData,
    private val existingUrls: List<String>,
    private val text: String,
    private val uri: Uri?,
    private val privacy: String
) : RequestCallback2<List<String>> {
    override fun onSuccess(data: List<String>) {
        val imagesUrls: List<String> = data as List<String>
        val urls = ArrayList<String>(existingUrls.size + imagesUrls.size)
        urls.addAll(existingUrls)
        urls.addAll(imagesUrls)
        val postData = HashMap<String, Any>()
        val builder = PublishData.PublishDataBuilder().setText(text)
        // Existing URLs come first. For example, existing [a] and uploaded [b, c] give images
        // "a,b,c".
        builder.params["images"] = urls.joinToString(",")
        PublishData.uploadAudio(uri, postData, builder, ImagePublishTask(publisher, "image", postData,privacy))
    }

    override fun onError(e: Throwable) {
        // Any upload error ends the publish with a failed ResultEvent.
        PublishData.notifyResult(false)
    }
}
