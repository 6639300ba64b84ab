/*
 * Describes one local media file to upload and produces the metadata sent with it. Both upload
 * paths call OssUploader.OssUploadApi.requestUploadInfo with a callback wrapper whose metadata()
 * returns buildMetadata(). upload() reports back through the caller's listener, while
 * uploadBlocking() parks the calling thread on a latch until that listener fires.
 * UploadAllCallable chains blocking uploads one file at a time, and uploadAll runs it on the IO
 * executor.
 */
package app.upload

import android.graphics.BitmapFactory
import app.request.RequestCallback2
import app.base.task.CallbackRunnable
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.threading.AppExecutors
import app.util.VideoUtils
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

class MediaUploadParam(
    val filePath: String,
    val category: Describable,
    val mediaType: String,
    val chatId: String = "",
    val original: Int = 1
) {

    /**
     * Blocks the calling thread until the callback reports success or failure, so it belongs off
     * the UI thread, as uploadAll arranges.
     */
    @Throws(Exception::class)
    fun uploadBlocking(): String {
        val uploader = OssUploader.instance
        // These atomics carry the result from the callback thread to the waiting one; the latch of
        // one is released by whichever callback fires.
        val failure = AtomicReference<Exception>()
        val latch = CountDownLatch(1)
        val success = AtomicReference<String>()
        OssUploader.OssUploadApi.requestUploadInfo(
            OssUploader.OssUploadApi,
            this,
            SyncUploadCallback(uploader, this, BlockingUploadCallback(failure, latch, success))
        )
        latch.await()
        val e = failure.get()
        // A recorded failure wins and is rethrown as is; only when none was set is the success url
        // read, and a null url fails the check.
        if (e != null) {
            throw e
        } else {
            val url = CollectionUtils.checkNotNull(success.get(), "success is null")
            return url
        }
    }

    fun upload(listener: UploadCallback) {
        val uploader = OssUploader.instance
        OssUploader.OssUploadApi.requestUploadInfo(
            OssUploader.OssUploadApi,
            this,
            AsyncUploadCallback(uploader, this, listener)
        )
    }

    /**
     * Keys depend on mediaType: VIDEO gives w, h, duration and size; IMAGE gives w, h, size and
     * original; AUDIO gives size and duration. Any other type returns an empty map.
     */
    fun buildMetadata(): Map<String, Any> {
        val m = HashMap<String, Any>()
        var width = 0
        var height = 0
        val fileSize: Long
        when (mediaType) {
            "VIDEO" -> {
                val dur = VideoUtils.getVideoDuration(ViewUtils.getAppContext(), filePath)
                fileSize = ViewUtils.getFileLength(filePath)
                width = VideoUtils.getVideoWidth(ViewUtils.getAppContext(), filePath)
                height = VideoUtils.getVideoHeight(ViewUtils.getAppContext(), filePath)
                m["w"] = width
                m["h"] = height
                m["duration"] = dur
                m["size"] = fileSize
            }
            "IMAGE" -> {
                val options = BitmapFactory.Options()
                // Bounds-only decoding reads the image dimensions without allocating pixels; if
                // the file cannot be decoded, outWidth and outHeight are -1 and are written as
                // such.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                fileSize = ViewUtils.getFileLength(filePath)
                m["w"] = options.outWidth
                m["h"] = options.outHeight
                m["size"] = fileSize
                m["original"] = original
            }
            "AUDIO" -> {
                // Audio reuses the video duration helper and records no dimensions.
                val duration = VideoUtils.getVideoDuration(ViewUtils.getAppContext(), filePath)
                fileSize = ViewUtils.getFileLength(filePath)
                m["size"] = fileSize
                m["duration"] = duration
            }
            else -> {
            }
        }
        return m
    }

    /**
     * Each callback stores its value before counting down, so the thread released from await finds
     * the value already set.
     */
    private class BlockingUploadCallback(
        private val exName: AtomicReference<Exception>,
        private val and: CountDownLatch,
        private val success: AtomicReference<String>
    ) : UploadCallback() {


        override fun onSuccess(url: String) {
            success.set(url)
            and.countDown()
        }

        override fun onFailure(exception: Exception) {
            exName.set(exception)
            and.countDown()
        }
    }

    /**
     * The two wrappers build identical metadata and differ only in the UploadCallback they forward
     * to: a blocking latch callback here, or the caller's listener below.
     */
    private class SyncUploadCallback(uploader: OssUploader, private val uploadParam: MediaUploadParam, callback: UploadCallback) :
            OssUploaderCallback(uploader, uploadParam, callback) {

        override fun metadata(ossToken: OssResult): Map<String, Any> {
            return uploadParam.buildMetadata()
        }

    }

    private class AsyncUploadCallback(uploader: OssUploader, private val uploadParam: MediaUploadParam, callback: UploadCallback)
        : OssUploaderCallback(uploader, uploadParam, callback) {

        override fun metadata(ossToken: OssResult): Map<String, Any> {
            return uploadParam.buildMetadata()
        }

    }

    /**
     * Uploads the files one after another and collects the resulting urls
     * @param filePaths local media paths
     * @param category media category
     * @param mediaType media type used for every file
     * @param chatId chat id
     * @param original original flag written into image metadata
     */
    class UploadAllCallable(
        private val filePaths: Collection<String>,
        private val category: Describable,
        private val mediaType: String,
        private val chatId: String,
        private val original: Int
    ) : Callable<List<String>> {

        /**
         * Computes a result, or throws an exception if unable to do so.
         *
         * @return computed result
         * @throws Exception if unable to compute a result
         */
        override fun call(): List<String> {
            // Uploads run in the collection's iteration order, one at a time. The first failure
            // throws out of call(), dropping the urls already collected and skipping the remaining
            // paths.
            val urls = ArrayList<String>(filePaths.size)
            for (path in filePaths) {
                val upload = MediaUploadParam(path, category, mediaType, chatId, original)
                val url = upload.uploadBlocking()
                urls.add(url)
            }
            return urls
        }

    }

    companion object {

        fun uploadAll(filePaths: Collection<String>, category: Describable, mediaType: String, chatId: String, original: Int, callback: RequestCallback2<List<String>>) {
            val callable = UploadAllCallable(filePaths, category, mediaType, chatId, original)
            // The callable runs on the IO executor and its outcome is delivered through
            // CallbackRunnable to the given callback.
            AppExecutors.executeIo(CallbackRunnable(callable, callback))
        }

    }
}
