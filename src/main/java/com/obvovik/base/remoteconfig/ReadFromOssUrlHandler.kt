/*
 * Takes the whole response body as the config and applies it to the store's updater, saving it to
 * the cache only when it has a hash key.
 */
package com.obvovik.base.remoteconfig

import app.config2.RemoteConfigNotifier
import app.config2.RemoteConfigStore
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class ReadFromOssUrlHandler(val store: RemoteConfigStore) : RequestDefaultHandler<JsonData, JsonData>() {

    override fun processOriginData(originData: JsonData): JsonData {

        return originData
    }

    override fun onRequestFail(failData: FailData) {
        super.onRequestFail(failData)
        store.ready = false
    }

    override fun onRequestFinish(originData: JsonData) {
        store.ready = false
        // A body without hash is ignored, and no update or save is made.
        if (originData.has("hash")) {
            store.mConfigValueUpdater.update(originData, RemoteConfigNotifier)
            RemoteConfigStore.saveToCache(store, originData)
        }
    }
}
