/*
 * Second step of an asynchronous upload. Once the server returns AliOSSUploadInfo, this class
 * builds a put of the local file into that bucket and path. It hands the put to the OSS client
 * asynchronously and wires progress and completion to the caller's UploadCallback.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import `in`.srain.cube.request.FailData
import app.request.LifecycleListener

/**
 * 异步获取oss信息后并上传
 */
class AsyncUploadCallback(
    val uploader: AliOSSUploadManager,
    val request: MediaUploadParam,
    val callback: UploadCallback
) : LifecycleListener<AliOSSUploadManager.AliOSSUploadInfo> {

    override fun onRequestFail(failData: FailData) {
        // A failure that carries no exception is still reported, as a plain Exception.
        val exception = failData.exception ?: Exception()
        callback.onFailure(exception)
    }

    override fun onRequestFinish(uploadInfo: AliOSSUploadManager.AliOSSUploadInfo) {
        // 创建上传请求
        val req = PutObjectRequest(uploadInfo.bucket, uploadInfo.path, request.filePath)
        req.setProgressCallback(AsyncProgressCallback(uploader, callback))

        // 执行上传
        val s = SystemClock.elapsedRealtime()
        // 异步上传
        uploader.oss?.asyncPutObject(req, AsyncPutResultCallback(s, uploadInfo, request, callback))
    }
}
