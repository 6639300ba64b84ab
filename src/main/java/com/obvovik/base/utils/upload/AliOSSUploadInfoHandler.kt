/*
 * Turns an upload-info response into AliOSSUploadInfo by reading path, urlPre and bucket from its
 * "data" object. It fails instead of returning partial info.
 */
package com.obvovik.base.utils.upload

import app.upload.AliOSSUploadManager.AliOSSUploadInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.common.ListUtilsHelper

class AliOSSUploadInfoHandler : RequestDefaultHandler<AliOSSUploadInfo, JsonData>() {
    override fun processOriginData(originData: JsonData): AliOSSUploadInfo {
        val data = originData.optJson("data")
        val path = data.optString("path")
        val urlPre = data.optString("urlPre")
        val bucket = data.optString("bucket")
        val info =
            if (ListUtilsHelper.isAnyEmpty(path, urlPre, bucket)) {
                null
            } else {
                AliOSSUploadInfo(path, urlPre, bucket)
            }
        // A null here only comes from an empty path, urlPre or bucket, and it surfaces as an
        // IllegalStateException.
        return info ?: throw IllegalStateException("create AliOSSUploadInfo failed")
    }
}
