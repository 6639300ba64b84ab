package app.upload

import app.urls.ServerUrls
import com.alibaba.sdk.android.oss.OSS
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import `in`.srain.cube.request.SimpleRequest
import java.util.Locale

/**
 * The older face of the Aliyun OSS upload (MediaUploadParam uses it): the same OSS client as
 * AliOSSUploadManager, and a request for where to put a media file ([OssResult]) whose answer goes
 * to an [OssUploaderCallback], which then uploads the file.
 */
class OssUploader {

    /** The OSS client, set at app start; it is the one AliOSSUploadManager uploads with. */
    var client: OSS?
        get() = AliOSSUploadManager.instance.oss
        set(value) {
            AliOSSUploadManager.instance.oss = value
        }

    object OssUploadApi {
        /**
         * Asks the backend where the file of param goes (category, media type and file extension
         * decide the path); the answer or the failure goes to callback.
         */
        fun requestUploadInfo(api: OssUploadApi, param: MediaUploadParam, callback: OssUploaderCallback) {
            val request = SimpleRequest(UploadInfoHandler(callback))
            request.requestData.setRequestUrl(ServerUrls.aliyunUploadUrl)
            request.requestData.addQueryData("category", param.category.toString().lowercase(Locale.ROOT))
            request.requestData.addQueryData("mediaType", param.mediaType)
            request.requestData.addQueryData("fileExtension", param.filePath.substringAfterLast('/').substringAfterLast('.', ""))
            request.send()
        }
    }

    private class UploadInfoHandler(private val callback: OssUploaderCallback) : RequestDefaultHandler<OssResult, JsonData>() {
        override fun processOriginData(originData: JsonData): OssResult = OssResult(originData.optJson("data"))

        override fun onRequestFinish(data: OssResult) {
            callback.onRequestFinish(data)
        }

        override fun onRequestFail(failData: FailData) {
            callback.onRequestFail(failData)
        }
    }

    companion object {
        @JvmField
        val instance = OssUploader()
    }
}

/** Where one upload goes: the object path in the bucket and the prefix of its public URL. */
class OssResult(json: JsonData) {
    val path: String = json.optString("path")
    val urlPre: String = json.optString("urlPre")
    val bucket: String = json.optString("bucket")

    override fun toString(): String = "OssResult{path='$path', urlPre='$urlPre', bucket='$bucket'}"
}
