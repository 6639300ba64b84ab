/*
 * Holds a draft feed post (text, video, audio, up to nine images, topics and privacy), posts
 * preview items for it and persists it in the per-user key-value store. The companion drives
 * submission. Upload callbacks fill a PublishDataBuilder. uploadAudio then adds an audio URL or
 * uploads a local audio file, copies the builder params into a shared post-data map and runs a
 * publish task, which calls submitFeed. The request outcome returns through PublishRequestHandler
 * and notifyResult as events.
 */
package app.moment.publish2

import android.net.Uri
import android.text.TextUtils
import app.net2.RequestBuilder
import app.font.HttpConfig
import app.upload.MediaUploadParam
import app.util.KvStore
import app.util.ViewUtils
import com.obvovik.lanling.event.moment.publish.PreviewListEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaAddItem
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaImageItem
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.obvovik.lanling.util.upload.UploadCategory
import `in`.srain.cube.request.JsonData
import lib.common.util.UriUtils
import org.json.JSONArray
import java.io.File

/**
 * 发布信息
 */

class PublishData {
    var text: String? = null
    var videoUri: Uri? = null
    val bizType = "moment"
    var audioUri: Uri? = null
    val imageUris = ArrayList<Uri>()
    var original = false
    val topicIds: MutableList<String> =
        ArrayList()
    var privacyType = "public"

    /**
     * Returns an empty string when there is no video or its URI has no path.
     */
    val videoPath: String
        get() {
            if (videoUri != null) {
                return videoUri!!.path ?: return ""
            }
            return ""
        }

    /**
     * Ignores text but counts audio, unlike isBlank, which counts trimmed text and ignores audio.
     */
    fun isEmptyDraft(): Boolean {
        return !hasImages() && !hasVideo() && audioUri == null
    }

    fun hasImages(): Boolean {
        return !ViewUtils.isEmpty(imageUris)
    }

    fun isBlank(): Boolean {
        return TextUtils.isEmpty(text?.trim()) && !hasImages() && !hasVideo()
    }

    fun hasVideo(): Boolean {
        return videoUri != null
    }

    /**
     * Appends first, then throws IllegalArgumentException if the total exceeds nine. Each call
     * overwrites the single original flag.
     */
    fun addImages(uriList: Collection<Uri>, original: Boolean) {
        this.imageUris.addAll(uriList)
        this.original = original
        if (imageUris.size > 9) {
            throw IllegalArgumentException("cannot exceed the limit")
        }

        updatePreviewList()
    }

    /**
     * Adds one MediaImageItem per image, indexed by its position, then a MediaAddItem unless nine
     * images exist. For example, three images give items 0, 1 and 2, plus the add item at 3.
     */
    fun updatePreviewList() {
        val data = ArrayList<MediaItemBase>()
        for (uri in imageUris) {
            data.add(MediaImageItem(data.size,uri.toString()))
        }
        var addBtnEnable = data.size < 9
        val specialVideoUri = videoUri
        // a video without images shows as a single preview item and no add button
        if (specialVideoUri != null) {
                // The video counts only when there are no images. A network video URI adds no item
                // but still hides the add button.
                if (data.isEmpty()) {
                    if (!UriUtils.isNetworkUri(specialVideoUri) && UriUtils.isFileUri(specialVideoUri)) {
                        data.add(
                            MediaImageItem(
                                data.size,
                                File(specialVideoUri.path!!).absolutePath
                            )
                        )
                    }
                    addBtnEnable = false
                }
        }
        if (addBtnEnable) {
            data.add(MediaAddItem(data.size))
        }
        PreviewListEvent(data).post()
    }

    /**
     * Stores the draft as JSON under "feed_publish_draft_moment". Does nothing when no user store
     * is available.
     */
    fun saveDraft() {
        val kv = KvStore.MmkvFactory.getUserKv()
        kv?.run {
            val key = StringBuilder("feed_publish_draft_").append(bizType).toString()
            val json = JsonData.newMap()
            json.put("text", text)
            json.put("videoUri", videoUri)
            json.put("audioUri", audioUri)
            json.put("original", original)
            json.put("imageUriList", JSONArray(ViewUtils.mapList(imageUris, UriToStringConverter)))
            json.put("privacyType", privacyType)
            putString(key, json.toString())
        }
    }

    /** True once clearDraft has run for this draft, i.e. it was published or discarded. */
    var cleared = false
        private set

    fun isCleared(): Boolean = cleared

    /**
     * Marks the draft cleared even without a user store. It overwrites the stored draft with an
     * empty string instead of removing the key.
     */
    fun clearDraft() {
        cleared = true
        val kv = KvStore.MmkvFactory.getUserKv()
        kv?.run {
            val key = StringBuilder("feed_publish_draft_").append(bizType).toString()
            putString(key, "")
        }
    }

    /**
     * Accumulates request params (text, media URLs, upload metadata, audio), which uploadAudio
     * later copies into the post data.
     */
    class PublishDataBuilder {
        val params: MutableMap<String, Any> = mutableMapOf()
        fun setText(text: String): PublishDataBuilder {
            params["text"] = text
            return this
        }

    }

    companion object {
        val simpleName = javaClass.simpleName
        /**
         * There are three cases. An existing local file is uploaded, and the runnable runs from
         * PublishAudioUploadCallback after success. A network URI is stored directly as "audio". A
         * null or missing-file URI adds no audio. In the last two cases the params are copied and
         * the runnable runs at once. The runnable must hold this same postData map, since it is
         * filled only here.
         */
        fun uploadAudio(
            uri: Uri?,
            postData: HashMap<String, Any>,
            builder: PublishDataBuilder,
            runnable: Runnable
        ) {
            if (uri != null && UriUtils.isFileUri(uri) && File(
                    uri.path!!).exists()) {
                val filepath = File(uri.path!!).absolutePath
                val uploader = MediaUploadParam(
                    filepath,
                    UploadCategory.FEED,
                    "AUDIO",
                    ""
                )
                // Metadata joins the params before the upload, so it is copied into the post data
                // along with the audio URL.
                builder.params.putAll(uploader.buildMetadata())
                uploader.upload(PublishAudioUploadCallback(builder, postData, runnable))
            } else {
                if (uri != null && UriUtils.isNetworkUri(uri)) {
                    val url = uri.toString()
                    builder.params["audio"] = url
                }
                postData.putAll(builder.params)
                runnable.run()
            }
        }

        fun submitFeed(
            publishData: PublishData,
            type: String,
            postData: Map<String, Any?>?,
            privacy: String
        ) {
            val requestData = RequestBuilder.create(JsonData::class.java)
            requestData.requestData.setRequestUrl(HttpConfig.FEED_ADD_FEED)
            requestData.requestData.addPostData("type", type)
            requestData.requestData.addPostData("privacy", privacy)
            // Topic ids use joinToString's default ", " separator. For example, [t1, t2] gives
            // "t1, t2".
            requestData.requestData.addPostData("topicIds", publishData.topicIds.joinToString())
            requestData.requestData.addPostData(postData)
            requestData.request.setRequestHandler(PublishRequestHandler(publishData))
            requestData.request.enqueue()
        }

        @JvmField
        var isUploading = false

        fun notifyResult(result: Boolean) {
            if (result) {
                ResultEvent().post()
            } else {
                ResultEvent().fail().post()
            }
        }
    }
}
