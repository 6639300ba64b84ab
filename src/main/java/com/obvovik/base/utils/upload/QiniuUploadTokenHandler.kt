/*
 * Turns a token response into QiniuUploadInfo by reading path, urlPre and token from its "data"
 * object.
 */
package com.obvovik.base.utils.upload

import app.upload.QiniuUploadInfo
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.common.ListUtilsHelper

class QiniuUploadTokenHandler : RequestDefaultHandler<QiniuUploadInfo, JsonData>() {
    override fun processOriginData(originData: JsonData): QiniuUploadInfo {
        val data = originData.optJson("data")
        val path = data.optString("path")
        val urlPre = data.optString("urlPre")
        val token = data.optString("token")
        val info =
            if (ListUtilsHelper.isAnyEmpty(path, urlPre, token)) {
                null
            } else {
                QiniuUploadInfo(path, urlPre, token)
            }
        // An empty path, urlPre or token leaves info null and ends in this IllegalStateException,
        // so callers never get partial info.
        return info ?: throw IllegalStateException("create QiniuUploadInfo failed")
    }
}
