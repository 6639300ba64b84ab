/*
 * Receives the outcome of an asynchronous OSS put started by AsyncUploadCallback. On success, it
 * measures the time since startTime and builds the public URL as urlPre/path. It then logs the
 * result through AliOSSUploadManager.logUploadResult and passes the URL to callback. On failure,
 * it wraps each OSS exception in a CodeException before reporting it.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import `in`.srain.cube.util.internal.CodeException

/**
 * 异步上传的结果
 */
class AsyncPutResultCallback(
    val startTime: Long,
    val uploadInfo: AliOSSUploadManager.AliOSSUploadInfo,
    val request: MediaUploadParam,
    val callback: UploadCallback
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {


    override fun onFailure(olRequest: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        // Client and service errors are checked separately: if both are non-null,
        // callback.onFailure is called twice, and if both are null it is not called.
        if (clientException != null) {
            clientException.printStackTrace()
            callback.onFailure(CodeException(clientException))
        }
        if (serviceException != null) {
            serviceException.printStackTrace()
            callback.onFailure(CodeException(serviceException))
        }
    }

    override fun onSuccess(olRequest: PutObjectRequest?, putResult: PutObjectResult) {
        // startTime comes from SystemClock.elapsedRealtime in AsyncUploadCallback, so this
        // difference is the upload time in milliseconds.
        val uploadDuration = SystemClock.elapsedRealtime() - startTime

        // For example, urlPre cdn-host and path img/a.jpg give cdn-host/img/a.jpg.
        val uploadPath = uploadInfo.urlPre + "/" + uploadInfo.path

        // The result is logged before the caller is told of success.
        AliOSSUploadManager.logUploadResult(request, uploadPath, putResult, uploadDuration)
        callback.onSuccess(uploadPath)
    }
}
