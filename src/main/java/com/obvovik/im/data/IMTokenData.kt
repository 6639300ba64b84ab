/*
 * Refreshes IM tokens per vendor type and caches them in the multi-process user key-value store.
 * refreshToken enqueues a request whose handler narrows the response to its "data" object. The
 * handler stores that JSON under "im_token_<vendorType>" only when it parses to a non-empty token.
 * getTokenInfo reads the same key back and parses it, and gives EMPTY when no store is available.
 */
package com.obvovik.im.data

import android.util.Log
import app.util.KvStore
import app.im.log.ImLogReporter
import app.chat.endpoints.ChatUrls
import app.im.token.ImTokenInfo as IMTokenInfo
import app.context.CommonHelper
import com.obvovik.net.request.RequestWithJsonDataReturn
import `in`.srain.cube.request.CustomNetworkException
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

object IMTokenData {
    @JvmStatic
    fun refreshToken(vendorType: String, onFinishListener: Runnable) {
        val request = RequestWithJsonDataReturn<JsonData>()
        request.requestData.setRequestUrl(ChatUrls.tokenRefreshUrl)
        request.setRequestHandler(object : RequestDefaultHandler<JsonData, JsonData>() {
            // An empty token is only reported and nothing is written. The listener still runs
            // below either way.
            override fun onRequestFinish(jsonData: JsonData) {
                val tokenInfo = IMTokenInfo.parse(jsonData)
                if (tokenInfo.isEmpty) {
                    ImLogReporter.reportFetchInfoError(
                        "im_token_refresh",
                        String.format("token is empty, jsonData=%s", jsonData.toString())
                    )
                } else {
                    // This key must match the one getTokenInfo builds, or a stored token is never
                    // read back.
                    val key = CommonHelper.concatTwoStrings("im_token_", vendorType)
                    val mmkv = KvStore.MmkvFactory.getMultiProcessUserKv()
                    if (mmkv != null) {
                        mmkv.putString(key, jsonData.toString())
                        mmkv.apply()
                    }
                }

                onFinishListener.run()
            }

            override fun onRequestFail(failData: FailData) {
                val ex = failData.exception
                // A CustomNetworkException returns right away without reporting, so
                // onFinishListener is not run for that failure. Every other failure is reported
                // and then runs the listener.
                when (ex) {
                    is CustomNetworkException -> {
                        return
                    }
                    else -> {
                        ImLogReporter.reportFetchInfoError(
                            "im_token_refresh",
                            String.format("request fail, detail=%s", Log.getStackTraceString(ex))
                        )
                    }
                }
                onFinishListener.run()
            }

            override fun processOriginData(originData: JsonData): JsonData {
                return originData.optJson("data")
            }
        })

        request.enqueue()
    }

    @JvmStatic
    fun getTokenInfo(vendorType: String): IMTokenInfo {
        val key = "im_token_$vendorType"
        val mmkv = KvStore.MmkvFactory.getMultiProcessUserKv()
        return mmkv?.let {
            // The stored text is parsed with no extra checks, so whether the result counts as
            // empty is decided by IMTokenInfo.parse.
            IMTokenInfo.parse(JsonData.create(it.getString(key, "")))
        } ?: IMTokenInfo.EMPTY
    }
}
