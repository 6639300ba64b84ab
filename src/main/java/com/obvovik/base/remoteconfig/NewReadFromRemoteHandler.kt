/*
 * Handles the first remote config response, whose data object chooses the follow-up request. With
 * ossEnable true it fetches data.ossUrl through ReadFromOssUrlHandler. Otherwise it requests
 * store.hash through OldReadFromRemoteHandler.
 */
package com.obvovik.base.remoteconfig

import app.config2.RemoteConfigStore
import app.net2.RequestBuilder
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class NewReadFromRemoteHandler(val store: RemoteConfigStore) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun processOriginData(originData: JsonData): JsonData {
        return originData
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        // Resets the in-flight flag so a later fetchRemote call can try again.
        store.ready = false
    }

    override fun onRequestFinish(originData: JsonData) {
        val configData = originData.optJson("data")
        val ossUrl = configData.optString("ossUrl")
        val switch = configData.optBoolean("ossEnable")
        if (switch) {
            val requestBuilder = RequestBuilder.create(JsonData::class.java)
            requestBuilder.setRequestUrl(ossUrl)
                    .setRequestHandler(ReadFromOssUrlHandler(store))
                    .enqueue()
        } else {

            val requestBuilder = RequestBuilder.create(JsonData::class.java)
            val url = store.hash
            requestBuilder.setRequestUrl(url)
                    .setRequestHandler(OldReadFromRemoteHandler(store))
                    .enqueue()
        }

        // Clears the in-flight flag right after enqueueing, so fetchRemote may start again while
        // the follow-up request is still running.
        store.ready = false
    }
}
