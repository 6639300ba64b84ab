/*
 * Coordinates uploads to Alibaba Cloud OSS. First, getUploadInfoFromRemote asks the server for a
 * bucket, an object path and a URL prefix. Next, the callback classes put the local file through
 * the oss client held by a manager instance. Finally, logUploadResult records the public URL, the
 * timing and the OSS response fields as an uploadResult log event.
 */
package app.upload

import app.request.LifecycleListener
import app.urls.ServerUrls
import com.obvovik.base.utils.upload.AliOSSUploadInfoHandler
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.net.request.RequestWithJsonDataReturn
import logging.LogEvent
import java.util.Locale

/**
 * 阿里的oss上传
 */
class AliOSSUploadManager {
    /**
     * The upload callbacks use this shared OSS client through a null-safe call, so while it is
     * null no put is made.
     */
    var oss: OSS? = null

    /**
     * The server's answer for one upload: the object key path, the URL prefix, and the target
     * bucket; the public address is built as urlPre/path.
     */
    class AliOSSUploadInfo(val path: String, val urlPre: String, val bucket: String) {
        override fun toString(): String {
            return "AliOSSUploadInfo{path='$path', urlPre='$urlPre', bucket='$bucket'}"
        }
    }

    companion object {
        val instance = AliOSSUploadManager()

        /**
         * 请求从服务器获取到OSS的上传信息
         */
        fun getUploadInfoFromRemote(p: MediaUploadParam, callback: LifecycleListener<AliOSSUploadInfo>) {
            RequestWithJsonDataReturn<AliOSSUploadInfo>().run {
                requestData.let {
                    it.setRequestUrl(ServerUrls.aliyunUploadUrl)
                    // The category is sent in lowercase, independent of the device locale.
                    it.addQueryData("category", p.category.toString().lowercase(Locale.ROOT))
                    it.addQueryData("mediaType", p.mediaType)
                    // Takes the text after the last dot of the file name, so /a/b/photo.jpg gives
                    // jpg and a name with no dot gives an empty string. Cutting at the last slash
                    // first keeps a dot in a directory name, as in /a.b/photo, from being read as
                    // the extension.
                    it.addQueryData("fileExtension", p.filePath.substringAfterLast('/').substringAfterLast('.', ""))
                    // Extra query pairs come from the param's own buildMetadata.
                    it.addQueryData(p.buildMetadata())
                }
                // The answer is parsed by AliOSSUploadInfoHandler and handed to callback.
                setRequestHandler(object : RequestDefaultHandler<AliOSSUploadInfo, JsonData>() {
                    override fun processOriginData(originData: JsonData) = AliOSSUploadInfoHandler().processOriginData(originData)
                    override fun onRequestFinish(data: AliOSSUploadInfo) = callback.onRequestFinish(data)
                    override fun onRequestFail(failData: FailData) = callback.onRequestFail(failData)
                })
                enqueue()
            }
        }

        /**
         * Writes one uploadResult event. When result is null, the eTag, returnBody and statusCode
         * fields are put as null.
         */
        fun logUploadResult(p: MediaUploadParam, url: String, result: PutObjectResult?, uploadDuration: Long) {
            val logEvent = LogEvent("uploadResult")
            logEvent.run {
                put("uploadWay", "ali-oss")
                put("url", url)
                put("category", p.category)
                put("mediaType", p.mediaType)
                put("chatId", p.chatId)
                put("eTag", result?.eTag)
                put("returnBody", result?.serverCallbackReturnBody)
                put("statusCode", result?.statusCode)
                // manualDuration is the milliseconds the caller measured with elapsedRealtime
                // around the put.
                put("manualDuration", uploadDuration)
            }
            AppPerformanceLogClient.getInstance().writeLog(logEvent)
        }
    }
}
