/*
 * Forwards OSS put progress to UploadCallback as the fraction currentSize / totalSize; for
 * example, 512 of 2048 bytes gives 0.25.
 */
package app.upload

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest

internal class AsyncProgressCallback(private val uploader: AliOSSUploadManager, private val callback: UploadCallback) :
    OSSProgressCallback<PutObjectRequest> {

    override fun onProgress(req: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        // The division is done in Double, so a totalSize of 0 yields NaN or Infinity instead of
        // throwing.
        callback.onProgress(currentSize.toDouble() / totalSize)
    }
}
