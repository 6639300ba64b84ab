/*
 * Applies the response's data object to the store's updater and saves it to the cache, then clears
 * store.ready on finish or on failure.
 */
package com.obvovik.base.remoteconfig

import app.config2.RemoteConfigNotifier
import app.config2.RemoteConfigStore
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class OldReadFromRemoteHandler(val store: RemoteConfigStore) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun processOriginData(originData: JsonData): JsonData {
        // Only the data member is applied and cached, not the whole response.
        val configData = originData.optJson("data")
        store.mConfigValueUpdater.update(configData, RemoteConfigNotifier)
        RemoteConfigStore.saveToCache(store, configData)
        return originData
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        store.ready = false
    }

    override fun onRequestFinish(originData: JsonData) {
        store.ready = false
    }
}
