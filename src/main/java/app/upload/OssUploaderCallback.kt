package app.upload

import android.os.SystemClock
import app.request.LifecycleListener
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.obvovik.base.log.AppPerformanceLogClient
import `in`.srain.cube.request.FailData
import `in`.srain.cube.util.internal.CodeException
import logging.LogEvent

/**
 * Gets the upload target of one media file and uploads the file there; the public URL
 * (urlPre + "/" + path) or the failure goes to callback. Subclasses give the media's metadata
 * (size, dimensions, duration), which is logged with the upload result.
 */
abstract class OssUploaderCallback(
    private val uploader: OssUploader,
    private val param: MediaUploadParam,
    private val callback: UploadCallback
) : LifecycleListener<OssResult> {

    abstract fun metadata(ossToken: OssResult): Map<String, Any>

    override fun onRequestFail(failData: FailData) {
        callback.onFailure(failData.exception ?: Exception("upload info request failed"))
    }

    override fun onRequestFinish(ossToken: OssResult) {
        val oss = uploader.client
        if (oss == null) {
            callback.onFailure(IllegalStateException("OSS client not set"))
            return
        }
        val request = PutObjectRequest(ossToken.bucket, ossToken.path, param.filePath)
        request.setProgressCallback { _, current, total ->
            if (total > 0) callback.onProgress(current.toDouble() / total)
        }
        val start = SystemClock.elapsedRealtime()
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(req: PutObjectRequest?, result: PutObjectResult) {
                val url = ossToken.urlPre + "/" + ossToken.path
                logResult(ossToken, url, result, SystemClock.elapsedRealtime() - start)
                callback.onSuccess(url)
            }

            override fun onFailure(req: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                val cause: Exception = clientException ?: serviceException ?: Exception("upload failed")
                callback.onFailure(CodeException(cause))
            }
        })
    }

    private fun logResult(ossToken: OssResult, url: String, result: PutObjectResult, duration: Long) {
        val event = LogEvent("uploadResult")
        event.put("uploadWay", "ali-oss")
        event.put("url", url)
        event.put("category", param.category)
        event.put("mediaType", param.mediaType)
        event.put("chatId", param.chatId)
        event.put("eTag", result.eTag)
        event.put("statusCode", result.statusCode)
        event.put("manualDuration", duration)
        event.put("metadata", metadata(ossToken))
        AppPerformanceLogClient.getInstance().writeLog(event)
    }
}
