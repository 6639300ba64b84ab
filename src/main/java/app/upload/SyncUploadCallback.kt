/*
 * Second step of a blocking upload. Once the server returns AliOSSUploadInfo, this class puts the
 * local file into that bucket and path with OSS putObject on the current thread. It logs the time
 * around the put together with the public URL urlPre/path, then passes the URL to
 * callback.onSuccess. OSS client or service exceptions are printed and reported as a
 * CodeException.
 */
package app.upload

import android.os.SystemClock
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import `in`.srain.cube.request.FailData
import `in`.srain.cube.util.internal.CodeException
import app.request.LifecycleListener

/**
 * 同步上传的回调
 */
internal class SyncUploadCallback(
    private val uploader: AliOSSUploadManager,
    private val request: MediaUploadParam,
    private val callback: UploadCallback,
) : LifecycleListener<AliOSSUploadManager.AliOSSUploadInfo> {

    override fun onRequestFail(failData: FailData) {
        // A missing exception is replaced by a bare Exception, so onFailure always gets a non-null
        // value.
        val exception: Exception = failData.exception ?: Exception()
        callback.onFailure(exception)
    }

    /**
     * putObject runs on whichever thread delivers this callback, and that thread waits until the
     * transfer ends.
     */
    override fun onRequestFinish(uploadInfo: AliOSSUploadManager.AliOSSUploadInfo) {
        // 创建上传请求
        val req = PutObjectRequest(uploadInfo.bucket, uploadInfo.path, request.filePath)
        req.progressCallback = SyncProgressCallback(uploader, callback)

        // 执行上传
        val s = SystemClock.elapsedRealtime()
        // Only ClientException and ServiceException are caught here; other exception types
        // propagate to the caller.
        try {
            val result: PutObjectResult? = uploader.oss?.putObject(req)
            // The duration is measured right after putObject returns, so time spent on logging and
            // on the callback is excluded.
            val uploadDuration = SystemClock.elapsedRealtime() - s

            val uploadPath: String = uploadInfo.urlPre + "/" + uploadInfo.path
            // result may be null here, and logUploadResult then records the OSS fields as null.
            AliOSSUploadManager.logUploadResult(request, uploadPath, result, uploadDuration)
            callback.onSuccess(uploadPath)
        } catch (e: ClientException) {
            e.printStackTrace()
            callback.onFailure(CodeException(e))
        } catch (e: ServiceException) {
            e.printStackTrace()
            callback.onFailure(CodeException(e))
        }
    }
}
